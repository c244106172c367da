/*
 * Creates a GameView for the activity from BaseActivity.getInstance, makes it that activity's
 * content view, and records it under a generated name. The newest view becomes the current window,
 * which WindowDelegate reaches through the two getters. Before initWindow runs, getCurrentWindow
 * returns null and getCurrentHost throws.
 */
package com.cyrevo.base;

import java.util.ArrayList;
import java.util.HashMap;

public final class WindowRegistry {
    private static HashMap windowMap = new HashMap();
    private static ArrayList windowList = new ArrayList();
    private static String currentName;
    private static GameView currentWindow;

    /**
     * A window registered under the name "Window" or "Window-n" counts toward the next name, e.g.
     * two make "Window-3". Each name is kept in windowList.
     */
    public static void initWindow() {
        currentWindow = new GameView(BaseActivity.getInstance());
        int count = 0;
        for (int i = 0; i < windowList.size(); i++) {
            String name = (String) windowList.get(i);
            // Text from the first '-' onward is dropped, so "Window-2" counts but "Windows" does
            // not.
            int index = name.indexOf('-');
            if (index != -1) {
                name = name.substring(0, index);
            }
            if (name.equals("Window"))
                count++;
        }
        if (count > 0) {
            currentName = "Window" + "-" + (count + 1);
        } else {
            currentName = "Window";
        }
        windowMap.put(currentName, currentWindow);
        windowList.add(currentName);
        BaseActivity.getInstance().setContentView(currentWindow);
    }

    public static GameView getCurrentWindow() {
        return currentWindow;
    }

    public static GameContext getCurrentHost() {
        return currentWindow.getGameContext();
    }
}

/*
 * Serves as the GameContext for one GameView: it swaps the view's primaryScreen and hands out its
 * loader, gestures, painter and size. replaceScene stops and drops the current scene, then resumes
 * and installs the new one. changeScreen with mode 1, and goBack, call replaceScene directly on
 * the main thread; elsewhere they queue a task that calls it later. goBack reads the host's
 * screenTransitions map, keyed by the current scene's class name, whose entry is either a class
 * name to instantiate or a scene to reuse.
 */
package com.cyrevo.base;

import android.util.Log;

final class WindowNavigator implements GameContext {
    final GameView host;

    private WindowNavigator(GameView view) {
        host = view;
    }

    WindowNavigator(GameView view, byte b) {
        this(view);
    }

    public final void replaceScene(Scene scene) {
        // Input stays blocked until the new scene is installed. With a null scene, the flag is
        // left as it was and primaryScreen ends up null.
        if (scene != null)
            host.blockInput = true;
        if (host.primaryScreen != null) {
            host.primaryScreen.onStop();
            host.primaryScreen = null;
            System.gc();
        }
        if (scene != null) {
            scene.onResume();
            host.primaryScreen = scene;
            host.blockInput = false;
        }
    }

    @Override
    public final void changeScreen(Scene scene, byte changeMode) {
        // With changeMode == 1 off the main thread the swap is queued on the host, so it runs later rather
        // than before this call returns.
        if (changeMode == 1 && GameView.isMainThread() == false) {
            host.queueTask(new ReplaceSceneTask(this, scene));
            return;
        }
        replaceScene(scene);
    }

    @Override
    public final boolean goBack() {
        if (host.screenTransitions.isEmpty()) return false;
        // Requires primaryScreen to be set whenever the map is non-empty. The entry is removed as
        // it is read, so a recorded transition is used at most once.
        String key = host.primaryScreen.getClass().getName();
        Object entry = host.screenTransitions.remove(key);
        if (entry == null) {
            Log.i("windowBack():false", "key:" + key + ",size:" + host.screenTransitions.size());
            return false;
        } else {
            if (entry instanceof String) {
                String className = (String) entry;
                Scene newInstance;
                try {
                    Class clazz = Class.forName(className);
                    // Needs a public no-argument constructor. If it is missing or the class name
                    // is unknown, the exception is printed, the removed entry is not restored, and
                    // goBack returns false.
                    newInstance = (Scene) clazz.newInstance();
                    if (!GameView.isMainThread()) {
                        host.queueTask(new NewInstanceTask(this, newInstance));
                    } else {
                        replaceScene(newInstance);
                    }
                    Log.i("newInstance", className);
                    return true;
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                if (!GameView.isMainThread()) {
                    host.queueTask(new QuoteTask(this, (Scene) entry));
                } else {
                    replaceScene((Scene) entry);
                }
                Log.i("quote", entry.getClass().getName());
                return true;
            }
        }
        return false;
    }

    @Override
    public final ResourceLoader getResourceLoader() {
        return host.resourceLoader;
    }

    @Override
    public final GestureTracker getGestureTracker() {
        return host.gestures;
    }

    @Override
    public final Painter getPanel() {
        return host.painter;
    }

    @Override
    public final int getViewWidth() {
        return host.viewWidth;
    }

    @Override
    public final int getViewHeight() {
        return host.viewHeight;
    }
}

/*
 * Implements GameContext by looking up WindowRegistry's current window on every call, so results
 * follow whichever window initWindow created last. Before initWindow runs, each method throws a
 * NullPointerException. Width and height come from the window's fields; the other methods go
 * through its game context.
 */
package com.cyrevo.base;

public class WindowDelegate implements GameContext {
    @Override
    public final void changeScreen(Scene scene, byte changeMode) {
        WindowRegistry.getCurrentHost().changeScreen(scene, changeMode);
    }

    @Override
    public final boolean goBack() {
        return WindowRegistry.getCurrentHost().goBack();
    }

    @Override
    public final ResourceLoader getResourceLoader() {
        return WindowRegistry.getCurrentHost().getResourceLoader();
    }

    @Override
    public final GestureTracker getGestureTracker() {
        return WindowRegistry.getCurrentHost().getGestureTracker();
    }

    @Override
    public final Painter getPanel() {
        return WindowRegistry.getCurrentHost().getPanel();
    }

    @Override
    public final int getViewWidth() {
        return WindowRegistry.getCurrentWindow().viewWidth;
    }

    @Override
    public final int getViewHeight() {
        return WindowRegistry.getCurrentWindow().viewHeight;
    }
}

package com.cyrevo.base;

/**
 * Sends every call to the current window's context, so scenes need no reference to their host.
 * Width and height come from the window itself.
 */
public class WindowDelegate implements GameContext {
    @Override
    public final void changeScreen(Scene scene, byte b) {
        GameContext host = WindowRegistry.getCurrentHost();
        host.changeScreen(scene, b);
    }

    @Override
    public final boolean goBack() {
        GameContext host = WindowRegistry.getCurrentHost();
        return host.goBack();
    }

    @Override
    public final ResourceLoader getResourceLoader() {
        GameContext host = WindowRegistry.getCurrentHost();
        return host.getResourceLoader();
    }

    @Override
    public final GestureTracker getGestureTracker() {
        GameContext host = WindowRegistry.getCurrentHost();
        return host.getGestureTracker();
    }

    @Override
    public final Painter getPanel() {
        GameContext host = WindowRegistry.getCurrentHost();
        return host.getPanel();
    }

    @Override
    public final int getViewWidth() {
        GameView window = WindowRegistry.getCurrentWindow();
        return window.viewWidth;
    }

    @Override
    public final int getViewHeight() {
        GameView window = WindowRegistry.getCurrentWindow();
        return window.viewHeight;
    }
}

package com.cyrevo.base;

/**
 * Deferred replaceScene for a stored Scene instance on the back path.
 */
final class QuoteTask implements Task {
    final WindowNavigator navigator;
    private final Scene scene;

    QuoteTask(WindowNavigator windowNavigator, Scene newScene) {
        navigator = windowNavigator;
        scene = newScene;
    }

    @Override
    public final void run() {
        navigator.replaceScene(scene);
    }
}

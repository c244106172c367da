/*
 * Holds a navigator and a scene; run calls replaceScene, so changeScreen can queue a swap
 * requested off the main thread.
 */
package com.cyrevo.base;

final class ReplaceSceneTask implements Task {
    final WindowNavigator navigator;
    private final Scene scene;

    ReplaceSceneTask(WindowNavigator windowNavigator, Scene newScene) {
        navigator = windowNavigator;
        scene = newScene;
    }

    @Override
    public final void run() {
        navigator.replaceScene(scene);
    }
}

/*
 * Holds a navigator and a scene; run passes the scene to replaceScene for goBack's queued
 * class-name case.
 */
package com.cyrevo.base;

final class NewInstanceTask implements Task {
    final WindowNavigator navigator;
    private final Scene scene;

    NewInstanceTask(WindowNavigator windowNavigator, Scene newScene) {
        navigator = windowNavigator;
        scene = newScene;
    }

    @Override
    public final void run() {
        navigator.replaceScene(scene);
    }
}

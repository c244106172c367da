/*
 * Five switches, all true at construction, that Scene checks before passing keys, updates,
 * touches, focus changes and draws.
 */
package com.cyrevo.base;

public final class SceneFlags {
    final Scene scene;
    public boolean keyEnabled;
    public boolean updateEnabled;
    public boolean touchEnabled;
    public boolean activeEnabled;
    public boolean drawEnabled;

    public SceneFlags(Scene scene) {
        this.scene = scene;
        drawEnabled = true;
        updateEnabled = true;
        touchEnabled = true;
        keyEnabled = true;
        activeEnabled = true;
    }
}

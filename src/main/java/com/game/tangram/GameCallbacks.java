package com.game.tangram;

/**
 * Lifecycle hooks for showing, hiding and per-frame updates.
 */
public interface GameCallbacks {

    void onShow();

    void onHide();

    void onUpdate();

}

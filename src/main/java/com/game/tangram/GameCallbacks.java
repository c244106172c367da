package com.game.tangram;

/**
 * Lifecycle hooks for resuming, pausing and destroying, called by LifecycleDispatcher.
 */
public interface GameCallbacks {

    void onResume();

    void onPause();

    void onDestroy();

}

package com.cyrevo.module;

/**
 * Listener interface for handling touch input.
 */
public interface ReleaseListener {

    /**
     * Called to notify the listener of a touch event. This method is called
     * only if the touch is released inside the component's bounds after it
     * was pressed there.
     *
     * @param c the component that is notifying of this event
     */
    void onRelease(Pressable c);
}

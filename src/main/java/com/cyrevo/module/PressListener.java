package com.cyrevo.module;

/**
 * A listener for a future press event on a component.
 */
public interface PressListener {

    /**
     * Called to notify the listener that the specified component received a
     * press inside its bounds.
     *
     * @param c the component that is notifying of this event
     */
    void onPress(Pressable c);
}

package com.cyrevo.module;

/**
 * Tracks the movement of a <code>Component</code>.
 */
public interface MoveListener extends Listener {

    /**
     * Called to notify the listener that a component has moved.
     * Notification is sent after the new position is set.
     *
     * @param oldPos the old position of the component
     * @param newPos the new position of the component
     */
    void onMove(Point2 oldPos, Point2 newPos);
}

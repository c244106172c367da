package com.cyrevo.module;

/**
 * The <code>ArrivalListener</code> notifies when a target waypoint has been
 * reached.
 */
public interface ArrivalListener {

    /**
     * Called when the component has reached the target waypoint.
     *
     * @param wayPointIndex the waypoint, the actual component has reached.
     */
    void onArrived(int wayPointIndex);
}

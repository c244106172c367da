package com.cyrevo.module;

/**
 * <code>Mover</code> moves a <code>Component</code> step by step towards
 * waypoints, relative to the component's offset.
 */
public final class Mover {

    /**
     * the associated component to mover
     */
    private Component target;
    /**
     * the associated component listener
     */
    private ActiveListener trackerListener;
    /**
     * the offset of the target component
     */
    Point2 offset = new Point2();
    /**
     * The current stepping x and y coordinates.
     */
    int currentX, currentY;
    /**
     * waypoints between two points or more, if needed
     */
    private Point2[] waypoints;
    /**
     * The current waypoint to target.
     */
    private int targetIndex = -1;
    /**
     * The step size in x and y.
     */
    private int stepX = 1;
    private int stepY = 1;
    /**
     * for arrive listener
     */
    private boolean notified = false;
    private ArrivalListener arrivalListener;

    /**
     * constructs an empty Mover
     */
    public Mover() {
    }

    /**
     * Creates a new mover path assigned to the given <code>Component</code> to
     * move on.
     *
     * @param c the <code>Component</code> to be moved
     */
    public Mover(Component c) {
        // Reset the target in case it had been set before
        if (null != target && null != trackerListener) {
            target.removeStateListener(trackerListener);
        }
        target = null;
        trackerListener = null;
        target = c;
        // The component's current position becomes the origin for all waypoints.
        offset.setPosition(c.x, c.y);
        // Re-apply the position whenever the component becomes active
        trackerListener = new ComponentTracker(this);
        // Whenever the component becomes active, the tracker re-reads the offset and re-applies
        // the position, so layouts do not undo the move.
        c.addStateListener(trackerListener);
    }

    /**
     * Jumps to the given index defining the waypoint.
     *
     * @param index the waypoint index to jump at
     */
    public final void jumpTo(int index) {
        Point2 point = waypoints[index];
        currentX = point.x;
        currentY = point.y;
        applyPosition(currentX, currentY);
        // A jump counts as arrival, so no onArrived is fired for this target.
        notified = true;
    }

    /**
     * Sets the x and y step size. This specifies the number of pixels to move
     * at each step.
     */
    public final void setStep(int x, int y) {
        // Steps are stored as magnitudes; the direction comes from the sign of the distance left.
        // A step of 0 never arrives.
        stepX = Math.abs(x);
        stepY = Math.abs(y);
    }

    /**
     * Sets a listener for this <code>Mover</code> to notify as soon as the
     * target waypoint has been reached.
     *
     * @param listener the related listener to be notified.
     */
    public final void setArrivalListener(ArrivalListener listener) {
        arrivalListener = listener;
    }

    /**
     * Sets an array of way points that the <code>Component</code> path should
     * step through.
     */
    public final void setWaypoints(Point2[] waypoints) {
        this.waypoints = waypoints;
    }

    /**
     * Checks, if the current stepping position has reached the actual waypoint
     * to target.
     *
     * @return <code>true</code> if the actual stepping position has reached the
     * actual waypoint, <code>false</code> otherwise.
     */
    public final boolean isAtTarget() {
        boolean atTarget = true;
        // With no target set, the mover counts as already there.
        if (targetIndex != -1) {
            Point2 point = waypoints[targetIndex];
            atTarget = currentX == point.x && currentY == point.y;
        }
        return atTarget;
    }

    /**
     * Moves the stepping position one step towards the target waypoint and
     * notifies the associated listener on arrival.
     */
    public final void stepTowardsTarget() {
        // do nothing if there is no target waypoint
        if (targetIndex == -1) {
            return;
        }

        Point2 target = waypoints[targetIndex];
        if (currentX < target.x) {
            currentX += stepX;
            // Overshoot is clamped, so for example x 8 with step 5 and target 10 stops at 10
            // instead of 13.
            if (currentX > target.x) {
                currentX = target.x;
            }
        } else if (currentX > target.x) {
            currentX -= stepX;
            if (currentX < target.x) {
                currentX = target.x;
            }
        }

        if (currentY < target.y) {
            currentY += stepY;

            if (currentY > target.y) {
                currentY = target.y;
            }
        } else if (currentY > target.y) {
            currentY -= stepY;

            if (currentY < target.y) {
                currentY = target.y;
            }
        }

        applyPosition(currentX, currentY);

        // The notified flag fires onArrived once per target until setTargetIndex resets it.
        if (arrivalListener != null && !notified) {
            // notify listener
            if (currentX == target.x && currentY == target.y) {
                arrivalListener.onArrived(targetIndex);
                notified = true;
            }
        }
    }

    /**
     * Sets the waypoint with the given index as target position.
     *
     * @param index waypoint to target.
     */
    public final void setTargetIndex(int index) {
        targetIndex = index;
        notified = false;
    }

    /**
     * Sets the component's final position.
     *
     * @param x actual stepping position in x.
     * @param y actual stepping position in y.
     */
    public final void applyPosition(int x, int y) {
        target.setPosition(offset.x + x, offset.y + y);
    }
}

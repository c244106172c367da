package com.cyrevo.module;

/**
 * The <code>Point2</code> class represents a point in the coordinate space
 * using two integers as coordinates.
 */
public final class Point2 {

    /**
     * coordinates
     */
    public int x, y;

    /**
     * Constructs a new <code>Point</code> object, initializing the point to
     * (0,0).
     */
    public Point2() {
        this(0, 0);
    }

    /**
     * Constructs a <code>Point</code> object and initializes it to the specified
     * (x,&nbsp;y) coordinates.
     *
     * @param x the x coordinate of the newly constructed
     * <code>Point</code>
     * @param y the y coordinate of the newly constructed
     * <code>Point</code>
     */
    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Creates a copy of another point by cloning the coordinates of the former
     * point.
     *
     * @param pt the point to copy
     */
    public Point2(Point2 pt) {
        // Only the coordinates are copied; later changes to either point do not affect the other.
        this(pt.x, pt.y);
    }

    /**
     * Sets this point to the specified location.
     *
     * @param xpos new x coordinate
     * @param ypos new y coordinate
     */
    public final void setPosition(int xpos, int ypos) {
        x = xpos;
        y = ypos;
    }

    /**
     * Translates this point to a new location that is by x and y from its
     * current location.
     *
     * @param dx offset in x
     * @param dy offset in y
     */
    public final void translate(int dx, int dy) {
        // Coordinates wrap around silently on int overflow.
        x += dx;
        y += dy;
    }

    /**
     * Checks whether or not this <code>Point</code> equals the specified
     * object. This method checks that the x and y fields of the given object
     * are the same.
     *
     * @param o The object to compare this point against
     * @return <code>true</code> if the given object equals this
     * <code>Point</code>, <code>false</code> otherwise.
     */
    @Override
    public final boolean equals(Object o) {
        boolean result;
        if (o instanceof Point2) {
            Point2 p = (Point2) o;
            result = x == p.x && y == p.y;
        } else {
            // For a non-Point2 argument this falls back to identity, which is always false here.
            result = super.equals(o);
        }
        return result;
    }

    /**
     * Returns a string representation of this
     * <code>Point</code>.
     *
     * @return A string representation of this
     * <code>Point</code>
     */
    @Override
    public final String toString() {
        return getClass().getName() + "[x=" + x + ",y=" + y + "]";
    }
}

package com.cyrevo.module;

/**
 * The <code>Bounds</code> utility class represents a rectangle using four ints
 * an as upper left X and Y coordinate, along with a width and height.
 */
public final class Bounds {

    /**
     * X and Y coordinates with width and height
     */
    public int x, y, width, height;

    /**
     * Creates a new uninitialized <code>Bounds</code>.
     */
    public Bounds() {
    }

    /**
     * Constructs a <code>Bounds</code> object with given parameters.
     *
     * @param w width
     * @param h height
     */
    public Bounds(int w, int h) {
        // The rectangle starts at the origin.
        this(0, 0, w, h);
    }

    /**
     * Constructs a <code>Bounds</code> object with given parameters.
     *
     * @param xpos X coordinate of the upper left corner.
     * @param ypos Y coordinate of the upper left corner.
     * @param w width
     * @param h height
     */
    public Bounds(int xpos, int ypos, int w, int h) {
        x = xpos;
        y = ypos;
        width = w;
        height = h;
    }

    /**
     * Copy constructor.
     *
     * @param c the bounds to copy
     */
    public Bounds(Bounds c) {
        this(c.x, c.y, c.width, c.height);
    }

    /**
     * Sets this <code>Bounds</code>' position.
     *
     * @param xpos new x coordinate
     * @param ypos new y coordinate
     */
    public final void setPosition(int xpos, int ypos) {
        x = xpos;
        y = ypos;
    }

    /**
     * Tests whether or not the specified point is inside this rectangle.
     *
     * @param xpos the specified x coordinate to test
     * @param ypos the specified y coordinate to test
     * @return <code>true</code> if the specified point is inside this rectangle,
     * <code>false</code> otherwise.
     */
    public final boolean hitTest(int xpos, int ypos) {
        boolean result = false;
        final int w = width;
        final int h = height;
        // OR-ing the two ints is negative when either is, so a negative width or height never
        // contains any point.
        if ((w | h) >= 0) {
            final int x1 = x;
            final int y1 = y;
            if (xpos >= x1 && ypos >= y1) {
                final int xw = x1 + w;
                final int yh = y1 + h;
                // Overflow || intersect
                if ((xw < x1 || xw > xpos) && (yh < y1 || yh > ypos)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Checks whether or not this rectangle equals the specified object. This
     * method checks that the width, height, and x/y positions of the given
     * object are the same.
     *
     * @param o The object to compare this rectangle against
     * @return <code>true</code> if the given object equals this
     * <code>Bounds</code>, <code>false</code> otherwise.
     */
    @Override
    public final boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Bounds) {
            Bounds r = (Bounds) o;
            result = x == r.x && y == r.y && width == r.width && height == r.height;
        } else {
            result = super.equals(o);
        }
        return result;
    }

    /**
     * Returns a string representation of this <code>Bounds</code>.
     *
     * @return A string representation of this
     * <code>Bounds</code>
     */
    @Override
    public final String toString() {
        return getClass().getName() + "[x=" + x + ",y=" + y + ",width="
                + width + ",height=" + height + "]";
    }
}

package com.cyrevo.module;

/**
 * The <code>Size</code> utility class represents a size using two integer
 * values.
 */
public final class Size {

    /**
     * dimensions
     */
    public int width, height;

    /**
     * Constructs a <code>Size</code> object, initializing it to (0,0).
     */
    public Size() {
        this(0, 0);
    }

    /**
     * Constructs a <code>Size</code> object and initializes it to the specified
     * width and height.
     *
     * @param x the width of the newly constructed
     * <code>Size</code>
     * @param y the height of the newly constructed
     * <code>Size</code>
     */
    public Size(int x, int y) {
        width = x;
        height = y;
    }

    /**
     * Checks whether or not this <code>Size</code> equals the specified object.
     * This method checks that the width and height fields of the given object
     * are the same.
     *
     * @param o The object to compare this size against
     * @return <code>true</code> if the given object equals this
     * <code>Size</code>, <code>false</code> otherwise.
     */
    @Override
    public final boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Size) {
            Size p = (Size) o;
            // Equality compares width and height only.
            result = width == p.width && height == p.height;
        }
        return result;
    }

    /**
     * Returns a string representation of this
     * <code>Size</code>.
     *
     * @return A string representation of this
     * <code>Size</code>
     */
    @Override
    public final String toString() {
        return getClass().getName() + "[width=" + width + ",height=" + height + "]";
    }
}

package com.cyrevo.module;

/**
 * The <code>Padding</code> utility class represents the padding of a
 * container using four integer fields for all four border sides.
 */
public final class Padding {

    /**
     * padding at the top/bottom/left/right side
     */
    public int top, left, bottom, right;

    /**
     * Creates a new empty <code>Padding</code>.
     */
    public Padding() {
    }

    /**
     * Creates a new <code>Padding</code> with all sides set to zero.
     */
    public Padding(byte dummy) {
        // The byte argument only picks this constructor; its value is not read.
        top = 0;
        left = 0;
        bottom = 0;
        right = 0;
    }

    /**
     * Checks whether or not this <code>Padding</code> equals the
     * specified object. This method checks that the top, left, bottom and right
     * fields of the given object are the same.
     *
     * @param o The object to compare this padding against
     * @return <code>true</code> if the given object equals this
     * <code>Padding</code>, <code>false</code> otherwise.
     */
    @Override
    public final boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Padding) {
            Padding p = (Padding) o;
            result = top == p.top && left == p.left && bottom == p.bottom && right == p.right;
        }
        return result;
    }

    /**
     * Returns a hash code for this <code>Padding</code>.
     *
     * @return The hash code for the given <code>Padding</code>
     */
    @Override
    public final int hashCode() {
        // Cantor's pairing function
        final int x = left + bottom;
        // The sums pair left with bottom and right with top before the pairing steps; large values
        // overflow int silently, which still yields a valid hash.
        final int y = right + top;
        final int e = (x * (x + 1) / 2) + left;
        final int f = (y * (y + 1) / 2) + top;
        final int g = e + f;
        // Equal paddings always give the same result, which keeps hashCode consistent with equals.
        return (g * (g + 1) / 2) + f;
    }

    /**
     * Returns a string representation of this
     * <code>Padding</code>.
     *
     * @return A string representation of this
     * <code>Padding</code>
     */
    @Override
    public final String toString() {
        return getClass().getName() + "[top=" + top + ",left=" + left
                + ",bottom=" + bottom + ",right=" + right + "]";
    }
}

package com.cyrevo.module;

/**
 * <code>StateSelector</code> chooses the <code>Painter</code> of a
 * <code>Pressable</code> for its current touch state.
 */
public interface StateSelector {

    /**
     * Returns the skin for the <code>Pressable</code> in the given state.
     *
     * @param state holds the current state for the <code>Pressable</code>:
     * down, moved, up, released after press and ever pressed
     * @return the current <code>Painter</code> for the
     * <code>Pressable</code>
     */
    Painter select(boolean[] state);
}

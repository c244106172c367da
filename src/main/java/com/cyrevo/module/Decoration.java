package com.cyrevo.module;

/**
 * Marker for a decoration attached to a <code>Pressable</code>.
 */
public interface Decoration {
}

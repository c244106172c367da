package com.cyrevo.module;

/**
 * Marker for a tag attached to a <code>Pressable</code>.
 */
public interface Tag {
}

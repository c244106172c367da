package com.cyrevo.module;

/**
 * Listener interface for handling component events.
 */
public interface Listener {
}

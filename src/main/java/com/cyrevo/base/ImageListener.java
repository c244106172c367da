/*
 * An empty type with no methods; ImageCache keeps a field of it.
 */
package com.cyrevo.base;

public interface ImageListener {
}

/*
 * An empty type with no methods; RecordedPicture keeps a field of it.
 */
package com.cyrevo.base;

public interface RecordingListener {
}

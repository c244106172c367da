/*
 * A soft reference to a cached value that also keeps its key, so ReferenceCache can remove it once
 * cleared.
 */
package com.cyrevo.base;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

final class CacheEntry extends SoftReference {
	
	final ReferenceCache owner;
	
	Object key;

	public CacheEntry(ReferenceCache owner, Object key, Object value, ReferenceQueue queue) {
		super(value, queue);
		this.owner = owner;
		this.key = key;
	}
}

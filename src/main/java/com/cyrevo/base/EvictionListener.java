/*
 * Told by ReferenceCache the key of each entry it drops after collection.
 */
package com.cyrevo.base;

public interface EvictionListener {
	
	public void onEvicted(Object key);
	
}

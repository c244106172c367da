/*
 * Maps keys to softly held values. Each put wraps the value in a CacheEntry registered on the
 * queue. size, get and put first drain the queue of entries the collector has cleared, remove them
 * from the map and tell the listener. A get can still return null for a key whose value was
 * cleared but not yet queued.
 */
package com.cyrevo.base;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

public final class ReferenceCache {

	private EvictionListener listener;
	
	private HashMap map = new HashMap();

	private ReferenceQueue queue = new ReferenceQueue();

	private void expungeStale() {
		CacheEntry entry;
		while ((entry = (CacheEntry)this.queue.poll()) != null) {
			// An entry replaced by a later put leaves the newer one in the map.
			if (this.map.get(entry.key) != entry) {
				continue;
			}
			this.map.remove(entry.key);
			if(this.listener != null) {
				this.listener.onEvicted(entry.key);
			}
		}
	}

	public final int size() {
		this.expungeStale();
		return this.map.size();
	}

	public final Object get(Object key) {
		Object value = null;
		this.expungeStale();
		if (this.map.size() == 0) {
			value = null;
		} else {
			CacheEntry entry = (CacheEntry)this.map.get(key);
			if(entry == null) {
				return null;
			}
			value = entry.get();
		}
		return value;
	}

	public final void setListener(EvictionListener listener) {
		this.listener = listener;
	}

	public final void put(Object key, Object value) {
		this.expungeStale();
		CacheEntry entry = new CacheEntry(this, key, value, this.queue);
		this.map.put(entry.key, entry);
	}
}

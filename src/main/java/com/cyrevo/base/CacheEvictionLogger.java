/*
 * Prints the asset path for each evicted cache key; the key must be an Integer.
 */
package com.cyrevo.base;

final class CacheEvictionLogger implements EvictionListener {
    @Override
    public final void onEvicted(Object key) {
        System.out.println("缓存被回收:" + ImageCache.getResourceSource().getPath((Integer) key));
    }
}

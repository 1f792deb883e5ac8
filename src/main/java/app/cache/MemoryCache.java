/*
 * Cache2 that stores nothing: put discards entries, get always returns null, release does nothing.
 */
package app.cache;

import app.cache.entry.CacheEntry;

public class MemoryCache implements Cache2 {
    @Override
    public void put(String enId, CacheEntry entry) {
    }

    @Override
    public CacheEntry get(String enId) {
        return null;
    }

    @Override
    public void release() {

    }
}

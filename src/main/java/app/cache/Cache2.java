/*
 * Declares a string-keyed cache of CacheEntry objects, with put, get and release.
 */
package app.cache;

import app.cache.entry.CacheEntry;

public interface Cache2 {
//    缓存读取存储
    void put(String enId,CacheEntry entry);
    CacheEntry get(String enId);
//    关闭关闭
    void release();
}

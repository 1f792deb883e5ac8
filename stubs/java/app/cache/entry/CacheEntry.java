/* Stand-in for the cache library's entry (not served): the bytes kept under an id. */
package app.cache.entry;

import java.io.Serializable;

public class CacheEntry implements Serializable {
    public byte[] data;
    public long savedAt = System.currentTimeMillis();
}

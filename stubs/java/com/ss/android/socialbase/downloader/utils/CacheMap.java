// Stand-in for the CSJ ad SDK's app-download library (not served): the members the in-tree code calls, plain bodies.
package com.ss.android.socialbase.downloader.utils;

import java.util.LinkedHashMap;

public class CacheMap<K, V> extends LinkedHashMap<K, V> {
    public CacheMap(int initialCapacity, int maxSize) { super(initialCapacity); }
}

package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * Remote config "config.system.cache": when enabled, the pages named in cacheItem
 * (comma-separated: index, rankList, search, relateViedo) keep their data for cacheTime seconds.
 */
public class PageCacheConfig {

    @SerializedName("enabled")
    private boolean enabled;

    /** Seconds a cached page stays valid. */
    @SerializedName("cacheTime")
    private long cacheTime;

    @SerializedName("cacheItem")
    private String cacheItem;

    public boolean isEnabled() {
        return enabled;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    /**
     * Never null: "" when the config names no page.
     */
    public String getCacheItem() {
        return cacheItem == null ? "" : cacheItem;
    }
}

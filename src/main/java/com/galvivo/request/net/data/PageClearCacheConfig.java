package com.galvivo.request.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * Remote config "config.system.clearCache": when enabled, the page caches named in cacheItem
 * (comma-separated: index, rankList, search, relateViedo) are cleared once per config version.
 */
public class PageClearCacheConfig {

    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("cacheItem")
    private String cacheItem;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Never null: "" when the config names no page.
     */
    public String getCacheItem() {
        return cacheItem == null ? "" : cacheItem;
    }
}

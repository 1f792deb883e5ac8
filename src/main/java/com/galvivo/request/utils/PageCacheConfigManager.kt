/*
 * Turns the remote cache configuration into per-page-group lifetimes in milliseconds and clear
 * flags, which PageCacheManager reads before every save and load. refreshCacheConfig must run
 * first. It zeroes all state and copies the configured lifetime to each group listed in cacheItem.
 * When the clear-cache config is enabled and its version differs from the locally stored one, it
 * stores the new version and calls markClearFlags. That method sets the flags and asks
 * PageCacheManager to wipe the matching stored entries. A group whose lifetime stays 0 is not
 * cached at all.
 */
package com.galvivo.request.utils

import android.util.Log
import app.config.ConfigManager
import app.device2.CacheManager
import com.galvivo.request.net.data.PageCacheConfig
import com.galvivo.request.net.data.PageClearCacheConfig
import okhttp3.CacheControl
import java.util.HashMap

object PageCacheConfigManager {


    /**
     * Builds a new map on each access, holding one Cache-Control header with OkHttp's
     * force-network directive, for requests that must not be answered from an HTTP cache.
     */
    @JvmStatic
    val forceNetworkHeaders: Map<String, String>
        get() {
            val header = HashMap<String, String>()
            header["Cache-Control"] = CacheControl.FORCE_NETWORK.toString()
            return header
        }

    /**
     * Lifetime in milliseconds for home entries. 0 means home caching is off. Only this object
     * writes it, and the other lifetime and flag fields below follow the same rule.
     */
    var homeCacheTime = 0L
        private set
    var homeCacheClearFlag = false
        private set

    var rankCacheTime = 0L
        private set
    var rankCacheClearFlag = false
        private set

    private var searchCacheTime = 0L
    private var searchCacheClearFlag = false

    var detailVideoListCacheTime = 0L
        private set
    var detailVideoListCacheClearFlag = false
        private set

    /**
     * Runs at the start of every refresh. A group dropped from the config, or a disabled config,
     * therefore falls back to 0 (off), and no clear flag survives from an earlier refresh.
     */
    private fun resetCacheState() {
        homeCacheTime = 0L
        homeCacheClearFlag = false
        rankCacheTime = 0L
        rankCacheClearFlag = false
        searchCacheTime = 0L
        searchCacheClearFlag = false
        detailVideoListCacheTime = 0L
        detailVideoListCacheClearFlag = false
    }

    fun refreshCacheConfig() {
        resetCacheState()
        val config = ConfigManager.getInstance().getObject("config.system.cache", PageCacheConfig::class.java, null)
        if (config?.isEnabled == true) {
            // Converts seconds to milliseconds: a cacheTime of 300 gives 300000. A zero result
            // returns before the clear-cache step, so every group stays off and nothing is
            // cleared.
            val cacheTimeMs = config.cacheTime * 1000
            if (cacheTimeMs == 0L) {
                return
            }
            // Each name found in cacheItem switches on one group. Unlisted groups keep the 0 set
            // by resetCacheState.
            if (config.cacheItem.contains("index")) {
                homeCacheTime = cacheTimeMs
            }
            if (config.cacheItem.contains("rankList")) {
                rankCacheTime = cacheTimeMs
            }
            if (config.cacheItem.contains("search")) {
                searchCacheTime = cacheTimeMs
            }
            if (config.cacheItem.contains("relateViedo")) {
                detailVideoListCacheTime = cacheTimeMs
            }

            val clearCacheConfig = ConfigManager.getInstance().getObject("config.system.clearCache", PageClearCacheConfig::class.java, null)
            Log.d("PageCacheConfigManager", "开启了清缓存 。。。= ${clearCacheConfig?.isEnabled == true} cacheTime=$cacheTimeMs")
            if (clearCacheConfig?.isEnabled == true) {
                val configItem = ConfigManager.getInstance().getConfigItem("config.system.clearCache")
                val localCacheVersion =
                    CacheManager.getInstance().getString("clear_cache_version", "")
                // A differing version triggers one clear. This includes the first run, when
                // nothing is stored and the default comes back. The new version is stored before
                // clearing, so later refreshes with the same version skip the clear.
                val result = localCacheVersion != configItem.ext
                Log.d("PageCacheConfigManager", "缓存版本可用状态：${!result}")
                if (result) {
                    CacheManager.getInstance().putString("clear_cache_version", configItem.ext)
                    Log.d("PageCacheConfigManager", "执行缓存清除 .... ")
                    markClearFlags(clearCacheConfig)
                }
            }
        }
    }

    /**
     * Flags are only ever set to true here and persist until the next refreshCacheConfig. A call
     * with null or a disabled config still reaches clearCache if flags remain set from earlier.
     */
    fun markClearFlags(clearCacheConfig: PageClearCacheConfig?) {
        if (clearCacheConfig != null && clearCacheConfig.isEnabled) {
            if (clearCacheConfig.cacheItem.contains("index")) {
                homeCacheClearFlag = true
            }
            if (clearCacheConfig.cacheItem.contains("rankList")) {
                rankCacheClearFlag = true
            }
            if (clearCacheConfig.cacheItem.contains("search")) {
                searchCacheClearFlag = true
            }
            if (clearCacheConfig.cacheItem.contains("relateViedo")) {
                detailVideoListCacheClearFlag = true
            }
        }
        Log.d("PageCacheConfigManager", "homeCacheClearFlag=${homeCacheClearFlag} homeCacheTime=$homeCacheTime")
        Log.d("PageCacheConfigManager", "rankCacheClearFlag=${rankCacheClearFlag} rankCacheTime=$rankCacheTime")
        Log.d("PageCacheConfigManager", "searchCacheClearFlag=${searchCacheClearFlag} searchCacheTime=$searchCacheTime")
        Log.d("PageCacheConfigManager", "detailVideoListCacheClearFlag=${detailVideoListCacheClearFlag} detailVideoListCacheTime=${detailVideoListCacheTime}")
        // clearCache reads these flags to pick which keys to wipe, so they must be set before it
        // runs.
        if (homeCacheClearFlag || rankCacheClearFlag || searchCacheClearFlag || detailVideoListCacheClearFlag) {
            PageCacheManager.clearCache()
        }
    }
}

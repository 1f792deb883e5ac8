/*
 * Stores page responses in CacheManager under fixed or id-suffixed keys. Each response is paired
 * with a "<key>_time" entry holding its save timestamp and is served back only while fresh. Every
 * save and load first checks the group's lifetime from PageCacheConfigManager through isCacheUse.
 * A 0 lifetime makes saves do nothing and makes loads return an empty string or null. isCacheValid
 * picks the lifetime by key prefix and compares it with the entry's age, but it treats every entry
 * as valid while the device is offline. clearCache, triggered by PageCacheConfigManager, zeroes
 * the stored values of keys whose group has its clear flag set.
 */
package com.galvivo.request.utils

import android.util.Log
import app.common.AppContext
import app.device2.CacheManager
import com.galvivo.request.net.data.ConfigCateList
import device.DeviceInfo

object PageCacheManager {

    private const val DEFAULT_STRING = ""

    /**
     * 保存详情页视频数据
     */
    fun saveDetailPageData(index: Int, data: String?) {
        // Writes only when detail caching is on and data is non-null. The timestamp goes in first,
        // under "detailPage_<index>_time", then the value.
        if (PageCacheConfigManager.detailVideoListCacheTime.isCacheUse("Save | 详情猜你喜欢数据")) {
            data?.let {
                val key = getDetailPageKey(index)
                Log.d("PageCacheManager", "saveDetailPageData ... t=${System.currentTimeMillis()}")
                CacheManager.getInstance().putLong(getCacheTimeKey(key), System.currentTimeMillis())
                CacheManager.getInstance().putString(key, it)
            }
        }
    }

    /**
     * 获取详情页视频数据
     */
    fun getDetailPageData(index: Int): String {
        // Returns "" when caching is off or the entry is stale, so a caller cannot tell a miss
        // from an empty cached value.
        var result = ""
        if (PageCacheConfigManager.detailVideoListCacheTime.isCacheUse("Get | 详情猜你喜欢数据")) {
            val key = getDetailPageKey(index)
            Log.d("PageCacheManager", "getDetailPageData ... key=${key}")
            if (isCacheValid(key)) {
                result = CacheManager.getInstance().getString(key, DEFAULT_STRING)
            }
        }
        return result
    }

    /**
     * 保存首页tab配置
     */
    fun saveHomeTabConfig(config: ConfigCateList?) {
        if (PageCacheConfigManager.homeCacheTime.isCacheUse("Save | 首页tab配置")) {
            config?.let {
                Log.d("PageCacheManager", "saveHomeTabConfig ... t=${System.currentTimeMillis()}")
                CacheManager.getInstance().putLong(getCacheTimeKey("homeTabConfig"), System.currentTimeMillis())
                // Stored as an object rather than a string. getHomeTabConfig reads it back under
                // the same key with getObject.
                CacheManager.getInstance().putObject(it, "homeTabConfig")
            }
        }
    }

    /**
     * 获取首页tab配置
     */
    fun getHomeTabConfig(): ConfigCateList? {
        // Both checks must pass or the result is null. Offline, isCacheValid passes even if
        // nothing was ever saved, and the result then depends on what getObject returns for a
        // missing key.
        if (PageCacheConfigManager.homeCacheTime.isCacheUse("Get | 首页tab配置") && isCacheValid("homeTabConfig")) {
            return CacheManager.getInstance().getObject(ConfigCateList::class.java, "homeTabConfig")
        }
        return null
    }

    /**
     * 保存首页tab页面数据
     */
    fun saveHomeTabPageData(cateId: Int, data: String?) {
        if (PageCacheConfigManager.homeCacheTime.isCacheUse("Save | 首页tab页面")) {
            data?.let {
                val key = getHomeTabPageKey(cateId)
                Log.d("PageCacheManager", "saveHomeTabPageData ... t=${System.currentTimeMillis()}")
                CacheManager.getInstance().putLong(getCacheTimeKey(key), System.currentTimeMillis())
                CacheManager.getInstance().putString(key, it)
            }
        }
    }

    /**
     * 保存首页拓展类型内容
     */
    fun saveHomeTypeExtend(index: Int, data: String?) {
        if (PageCacheConfigManager.homeCacheTime.isCacheUse("Save | 首页拓展类型内容")) {
            data?.let {
                val key = getHomeTypeExtendKey(index)
                Log.d("PageCacheManager", "saveHomeTypeExtend ... t=${System.currentTimeMillis()}")
                CacheManager.getInstance().putLong(getCacheTimeKey(key), System.currentTimeMillis())
                CacheManager.getInstance().putString(key, it)
            }
        }
    }

    fun getHomeTypeExtend(index: Int): String? {
        // Starts as "" rather than null, so this nullable getter yields "" on a miss or when
        // caching is off.
        var result: String? = ""
        if (PageCacheConfigManager.homeCacheTime.isCacheUse("Get | 首页拓展类型内容")) {
            val key = getHomeTypeExtendKey(index)
            Log.d("PageCacheManager", "getHomeTypeExtend ... key=$key")
            if (isCacheValid(key)) {
                result = CacheManager.getInstance().getString(key, DEFAULT_STRING)
            }
        }
        return result
    }

    /**
     * 获取首页tab页面数据
     */
    fun getHomeTabPageData(cateId: Int): String? {
        // Same miss behaviour as getHomeTypeExtend: "" when home caching is off or the entry is
        // stale.
        var result: String? = ""
        if (PageCacheConfigManager.homeCacheTime.isCacheUse("Get | 首页tab页面")) {
            val key = getHomeTabPageKey(cateId)
            Log.d("PageCacheManager", "getHomeTabPageData ... key=$key")
            if (isCacheValid(key)) {
                result = CacheManager.getInstance().getString(key, DEFAULT_STRING)
            }
        }
        return result
    }

    /**
     * 保存排行榜tab配置
     */
    fun saveRankTabConfig(data: String?) {
        if (PageCacheConfigManager.rankCacheTime.isCacheUse("Save | 排行榜tab配置")) {
            data?.let {
                Log.d("PageCacheManager", "saveRankTabConfig ... t=${System.currentTimeMillis()}")
                // Rank tab config uses one fixed key, so each save replaces the previous one and
                // resets its timestamp.
                CacheManager.getInstance().putLong(getCacheTimeKey("rankTabConfig"), System.currentTimeMillis())
                CacheManager.getInstance().putString("rankTabConfig", it)
            }
        }
    }

    /**
     * 获取排行榜tab配置
     */
    fun getRankTabConfig(): String {
        // Returns "" when rank caching is off or the stored entry is stale.
        var result = ""
        if (PageCacheConfigManager.rankCacheTime.isCacheUse("Get | 排行榜tab配置")) {
            if (isCacheValid("rankTabConfig")) {
                    result = CacheManager.getInstance().getString("rankTabConfig", DEFAULT_STRING)
            }
        }
        return result
    }

    /**
     * 保存排行榜tab页面数据
     */
    fun saveRankTabPageData(rankTabId: Int, data: String?) {
        if (PageCacheConfigManager.rankCacheTime.isCacheUse("Save | 排行榜tab页面")) {
            data?.let {
                val key = getRankTabPageKey(rankTabId)
                Log.d("PageCacheManager", "saveRankTabPageData ... t=${System.currentTimeMillis()}")
                CacheManager.getInstance().putLong(getCacheTimeKey(key), System.currentTimeMillis())
                CacheManager.getInstance().putString(key, it)
            }
        }
    }

    /**
     * 获取排行榜tab页面数据
     */
    fun getRankTabPageData(rankTabId: Int): String{
        // Follows the same rule as getRankTabConfig, but the key is built from rankTabId, so each
        // tab ages independently.
        var result = ""
        if (PageCacheConfigManager.rankCacheTime.isCacheUse("Get | 排行榜tab页面")) {
            val key = getRankTabPageKey(rankTabId)
            Log.d("PageCacheManager", "getRankTabPageData ... key=$key")
            if (isCacheValid(key)) {
                result = CacheManager.getInstance().getString(key, DEFAULT_STRING)
            }
        }
        return result
    }

    /**
     * 获取缓存有效状态
     */
    private fun isCacheValid(key: String): Boolean {
        // Offline, the age check is skipped. Online, a key never saved reads a timestamp of 0, so
        // its age equals the current epoch time and it is stale. The same happens after clearCache
        // zeroes the "_time" entry.
        val result: Boolean
        if (!DeviceInfo.isNetworkConnected(AppContext.getApplication())) {
            result = true
            Log.d("PageCacheManager", "$key : cache status = $result [断网状态，忽略缓存的时效性]")
            return result
        }
        val saveTime = CacheManager.getInstance().getLong(getCacheTimeKey(key), 0)
        // Age in milliseconds, the unit of the cache times (PageCacheConfigManager scales the
        // configured seconds by 1000).
        val diffTime = System.currentTimeMillis() - saveTime
        when {
            // The key prefix chooses the lifetime. With homeCacheTime 300000, "homeTabPage_7"
            // saved 120000 ms ago is valid; once 300000 ms or more have passed, it is stale.
            key == "homeTabConfig" || key.startsWith("homeTabPage") || key.startsWith("homeTypeExtend") -> {
                Log.d("PageCacheManager", "$key : ${System.currentTimeMillis()} - $saveTime = $diffTime | homeCacheTime=${PageCacheConfigManager.homeCacheTime}")
                result = PageCacheConfigManager.homeCacheTime > diffTime
            }

            key == "rankTabConfig" || key.startsWith("rankTabPage") -> {
                Log.d("PageCacheManager", "$key : ${System.currentTimeMillis()} - $saveTime = $diffTime | rankCacheTime=${PageCacheConfigManager.rankCacheTime}")
                result = PageCacheConfigManager.rankCacheTime > diffTime
            }

            key.startsWith("detailPage") -> {
                Log.d("PageCacheManager", "$key : ${System.currentTimeMillis()} - $saveTime = $diffTime | detailVideoListCacheTime=${PageCacheConfigManager.detailVideoListCacheTime}")
                result = PageCacheConfigManager.detailVideoListCacheTime > diffTime
            }

            else -> {
                // Keys outside the known prefixes are never valid while online, and no status is
                // logged for them.
                return false
            }
        }
        Log.d("PageCacheManager", "$key : cache status = $result")
        return result
    }

    /**
     * A lifetime above 0 means the group is enabled. Otherwise the tag is logged and the caller
     * skips its work.
     */
    private fun Long.isCacheUse(tag: String): Boolean {
        val result = this > 0
        if (!result) {
            Log.d("PageCacheManager", "${tag}缓存：未开启 .... ")
        }
        return result
    }

    /**
     * 清除缓存
     */
    fun clearCache() {
        // Prefix matching also catches each "<key>_time" entry: "rankTabPage_3_time" starts with
        // "rankTabPage". Timestamps are therefore zeroed along with the data, and those entries
        // read as stale once online.
        val allKeys = CacheManager.getInstance().getAllKeys()
        val call = { key: String ->
            Log.d("PageCacheManager", "clear cache : key=${key}")
            CacheManager.getInstance().putLong(key, 0)
        }
        allKeys.forEach {
            // At most one branch runs per key. Keys of groups without a set flag, and keys with
            // other prefixes, are left untouched.
            when {
                PageCacheConfigManager.homeCacheClearFlag && (it.startsWith("homeTabPage") || it.startsWith("homeTabConfig") || it.startsWith("homeTypeExtend")) -> {
                    call(it)
                }

                PageCacheConfigManager.rankCacheClearFlag && (it.startsWith("rankTabPage") || it.startsWith("rankTabConfig")) -> {
                    call(it)
                }

                PageCacheConfigManager.detailVideoListCacheClearFlag && it.startsWith("detailPage") -> {
                    call(it)
                }
            }
        }
        // Detail clearing also calls CacheClearRequest's clearCache, once after the key loop.
        if (PageCacheConfigManager.detailVideoListCacheClearFlag) {
            CacheClearRequest.getInstance().clearCache()
        }
    }

    /**
     * Names the timestamp entry that isCacheValid reads: "detailPage_2" pairs with
     * "detailPage_2_time".
     */
    private fun getCacheTimeKey(key: String) = "${key}_time"
    /**
     * The key builders must keep these prefixes, because isCacheValid and clearCache choose the
     * group by prefix.
     */
    private fun getHomeTabPageKey(catId: Int): String {
        return "homeTabPage_${catId}"
    }

    private fun getHomeTypeExtendKey(index: Int): String {
        return "homeTypeExtend_${index}"
    }

    private fun getRankTabPageKey(tabId: Int): String {
        return "rankTabPage_${tabId}"
    }

    private fun getDetailPageKey(index: Int): String {
        return "detailPage_$index"
    }
}

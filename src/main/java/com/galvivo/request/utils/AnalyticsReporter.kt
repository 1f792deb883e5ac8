/*
 * Sends analytics events to the shared AnalyticsTracker instance, with one method for each kind of
 * event. Each method builds a fresh HashMap of string parameters from its arguments and passes it
 * to track with a fixed event name. Most methods catch and drop any Exception, so a reporting
 * failure does not reach the caller. reportSourceError, reportHomeClick, reportPlay, reportSearch
 * and reportSubscribe have no such guard and let exceptions propagate. The object holds no state
 * of its own, so the methods can be called in any order.
 */
package com.galvivo.request.utils

import com.galvivo.request.net.data.DramaVideosBean
import analytics.AnalyticsTracker
import app.filter.AppInfoUtils
import app.common.AppContext

/**
 * 分析日志帮助类
 */
object AnalyticsReporter {

    /**
     * Reads sourceCn and title straight from the bean, and nothing here catches an exception
     * thrown while building or tracking the event.
     */
    fun reportSourceError(currVideosBean: DramaVideosBean) {
        val p: MutableMap<String, String> = HashMap()
        p["error_source"] = currVideosBean.sourceCn
        p["error_title"] = currVideosBean.title
        AnalyticsTracker.getInstance().track("play_source_event", p)
    }

    fun reportApiBusinessError(code: Int, url: String) {
        try {
            val p: MutableMap<String, String> = HashMap()
            // The status code goes into the key rather than the value, so code 403 for a url gives
            // the single entry business-403 mapped to that url under api_event.
            p["business-$code"] = url
            AnalyticsTracker.getInstance().track("api_event", p)
        } catch (e: Exception) {
            // ignore
        }
    }

    fun reportApiCodeError(code: Int, url: String) {
        try {
            val p: MutableMap<String, String> = HashMap()
            // This uses the same event name as reportApiBusinessError and differs only by the
            // code- key prefix, for example code-500.
            p["code-$code"] = url
            AnalyticsTracker.getInstance().track("api_event", p)
        } catch (e: Exception) {
            // ignore
        }
    }

    fun reportCast(type: String, name: String) {
        try {
            val p: MutableMap<String, String> = HashMap()
            p["type"] = type
            p["name"] = name
            AnalyticsTracker.getInstance().track("cast_event", p)
        } catch (e: Exception) {
            // ignore
        }
    }

    fun reportErrorLog(name: String, description: String?) {
        try {
            val p: MutableMap<String, String> = HashMap()
            p["name"] = name
            // A null description is sent as an empty string, so the map holds only non-null
            // values.
            p["msg"] = description ?: ""
            // Both app details come from AppContext.getApp(), and if either lookup throws, the
            // catch below drops the whole event.
            p["version"] = AppInfoUtils.getAppVersionCode(AppContext.getApp()).toString()
            p["packageName"] = AppInfoUtils.getAppVersionName(AppContext.getApp())
            AnalyticsTracker.getInstance().track("errorLog", p)
        } catch (e: Exception) {
            // ignore
        }
    }

    fun reportTab(name: String) {
        try {
            val p: MutableMap<String, String> = HashMap()
            p["tab_name"] = name
            AnalyticsTracker.getInstance().track("tab_event", p)
        } catch (e: Exception) {
            // ignore
        }
    }

    fun reportFeedback(data: Map<String, Any?>) {
        try {
            val p: MutableMap<String, String?> = HashMap()
            for (entry in data.entries) {
                // Each value is turned into text with toString, but a null value stays null, which
                // is why this map allows nullable values. Duplicate keys cannot occur because the
                // source is itself a map.
                p[entry.key] = entry.value?.toString()
            }
            AnalyticsTracker.getInstance().track("feedback", p)
        } catch (e: Exception) {
            // ignore
        }
    }

    fun reportHomeClick(name: String) {
        val p: MutableMap<String, String> = HashMap()
        p["page_click"] = name
        AnalyticsTracker.getInstance().track("home_event", p)
    }

    /**
     * 上报播放点击
     *
     * @param type action操作的类型
     * @param name 点击的key
     */
    fun reportPlay(type: String, name: String) {
        val p: MutableMap<String, String> = HashMap()
        p["type"] = type
        p["name"] = name
        AnalyticsTracker.getInstance().track("play_event", p)
    }

    /**
     * 上报搜索点击
     *
     * @param keyword 点击的key
     */
    fun reportSearch(keyword: String) {
        val p: MutableMap<String, String> = HashMap()
        p["keyword"] = keyword
        AnalyticsTracker.getInstance().track("search_event", p)
    }

    /**
     * 上报分享点击
     *
     * @param type      细节
     * @param share_way 分享平台
     */
    fun reportShare(type: String, share_way: String) {
        try {
            val p: MutableMap<String, String> = HashMap()
            p["type"] = type
            p["share_way"] = share_way
            AnalyticsTracker.getInstance().track("share_event", p)
        } catch (e: Exception) {
            // ignore
        }
    }

    fun reportSplash(type: String) {
        try {
            val p: MutableMap<String, String> = HashMap()
            p["type"] = type
            AnalyticsTracker.getInstance().track("splash_event", p)
        } catch (e: Exception) {
            // ignore
        }
    }

    fun reportSubscribe(name: String) {
        val p: MutableMap<String, String> = HashMap()
        p["name"] = name
        AnalyticsTracker.getInstance().track("subs_event", p)
    }
}

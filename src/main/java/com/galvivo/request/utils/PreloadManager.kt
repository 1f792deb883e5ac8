/*
 * Keeps the home category list in memory and fills it from the page cache or, when that is empty,
 * from a network request. queryCateList answers at once with whatever is held; an empty list sets
 * isNeedEvent and starts a background cache load, and loadCacheData falls back to requestCateList.
 * HomeDataSubscriber parses the response string on a worker thread, filters it with parseCateList,
 * stores and saves it, and posts VisibilityEvent(true) or VisibilityEvent(false) through EventBus
 * when isNeedEvent or forceEvent is set. The loading flag is set by requestCateList and cleared by
 * the subscriber, and queryCateList starts a load only while it is false.
 */
package com.galvivo.request.utils

import android.text.TextUtils
import android.util.Log
import app.common.WeakSubscriber
import app.event.VisibilityEvent
import app.network.ApiServiceBuilder
import app.network.RxTransformers
import json.JsonHelper
import utils.ListUtils
import app.log2.Logger
import com.galvivo.request.net.data.BaseResp
import com.galvivo.request.net.data.ConfigCateList
import org.greenrobot.eventbus.EventBus
import org.reactivestreams.Subscription
import thread.ThreadManager

object PreloadManager {
    /**
     * 当前的首页分类
     */
    private var cateList: ConfigCateList? = null
    /**
     * Data 为空时，是否需要发送 event 切换到首页
     */
    var isNeedEvent = false
        private set

    private var lastResp: BaseResp? = null

    private var loading = false

    fun getCachedCateList(): ConfigCateList? {
        return cateList
    }

    /**
     * Calls result synchronously with the current list and a flag that is true only when the list
     * has items. A null or empty list also sets isNeedEvent, so whichever load finishes later
     * posts a VisibilityEvent.
     */
    fun queryCateList(result: (ConfigCateList?, Boolean) -> Unit) {
        Log.d("PreloadManager", "get cate list: cateList size=${cateList?.size ?: 0}")
        if (cateList.isNullOrEmpty()) {
            result.invoke(cateList, false)
            isNeedEvent = true
            if (!loading) {
                loadCacheAsync()
            }
        } else {
            result.invoke(cateList, true)
        }
    }

    /**
     * Removes every category whose enable() is false from data in place, so the caller's list is
     * changed too. It returns data when anything is left, otherwise a new empty ConfigCateList, so
     * the result is never null.
     */
    fun parseCateList(data: ConfigCateList?): ConfigCateList? {
        val result = ConfigCateList()
        val st = System.currentTimeMillis()
        Log.d("PreloadManager", "parseCateList--------1")
        Log.d("PreloadManager", "parseCateList--------2 t=${System.currentTimeMillis() - st}")
        data?.apply {
            // Removing through the iterator lets the loop drop items while it walks the list.
            val iterator = iterator()
            while (iterator.hasNext()) {
                val categoryBean = iterator.next()
                if (!categoryBean.enable()) {
                    iterator.remove()
                }
            }
        }
        val parsed = if (data == null || ListUtils.isEmpty(data)) result else data
        Log.d("PreloadManager", "parseCateList--------3 t=${System.currentTimeMillis() - st}")
        return parsed
    }

    /**
     * Runs loadCacheData on a ThreadManager worker, so the cache read stays off the caller's
     * thread.
     */
    fun loadCacheAsync() {
        ThreadManager.getInstance().submit {
            loadCacheData()
        }
    }

    private fun loadCacheData() {
        // Overwrites the in-memory list with whatever the cache holds, even null.
        cateList = PageCacheManager.getHomeTabConfig()
        //发送event切换到首页
        Log.d("PreloadManager", "finish load home data from cache，needEvent=$isNeedEvent cateList.isNullOrEmpty=${cateList.isNullOrEmpty()}")
        // An empty cache goes to the network with forceEvent false, so an event follows only if
        // isNeedEvent was set.
        if (cateList.isNullOrEmpty()) {
            Log.d("PreloadManager", "cache is null or disable and get data from net ...")
            requestCateList(false)
        } else {
            if (isNeedEvent) {
                Log.d("PreloadManager", "send event refresh home data from cache")
                EventBus.getDefault().post(VisibilityEvent(true))
            }
        }
    }

    /**
     * Empties the list object in place instead of dropping it, so a caller holding it from
     * getCachedCateList sees it empty. Clearing loading lets the next queryCateList start a load.
     */
    fun clearCache() {
        loading = false
        cateList?.clear()
    }

    /**
     * Reuses the code of the most recent response, success or not; before any response this does
     * nothing.
     */
    fun handleRespError() {
        lastResp?.apply {
            ResponseDecodeManager.showSecurityError(code)
        }
    }

    /**
     * Posts with empty maps for both arguments and turns the body into a string before the
     * subscriber sees it.
     */
    fun requestCateList(forceEvent: Boolean) {
        loading = true
        val params: MutableMap<String, String> = HashMap()
        ApiServiceBuilder.buildDefault()
            .post(
                "api/ex/v3/security/tag/list",
                HashMap(),
                params
            )
            .compose(RxTransformers.stringTransformer())
            .subscribe(HomeDataSubscriber(forceEvent))
    }

    /**
     * forceEvent makes the subscriber post its VisibilityEvent even when isNeedEvent is false.
     */
    class HomeDataSubscriber(private val forceEvent: Boolean) : WeakSubscriber<String?>() {

        override fun onSubscribe(s: Subscription) {
            super.onSubscribe(s)
        }

        private fun handleResponse(s: String, forceEvent: Boolean) {
            // Every response is kept in lastResp before it is checked, so handleRespError can use
            // a failed one.
            BaseResp(s).also { lastResp = it }.apply {
                if (isSuccess) {
                    var cateList: ConfigCateList? = null
                    // If parsing throws, cateList stays null and parseCateList turns it into an
                    // empty list, so old data is replaced rather than kept.
                    runCatching {
                        cateList = this.getData(ConfigCateList::class.java, true)
                    }.onFailure {
                        Log.d("PreloadManager", "error load home data from net")
                    }
                    PreloadManager.cateList = parseCateList(cateList)
                    Log.d("PreloadManager", "cateList=${JsonHelper.getGson().toJson(PreloadManager.cateList)}")
                    Log.d("PreloadManager", "finish load home data from net，needEvent=$isNeedEvent")
                    // The event is posted after the new list is stored, so listeners reading
                    // getCachedCateList see it.
                    if (forceEvent || isNeedEvent) {
                        Log.d("PreloadManager", "send event refresh home data from net")
                        EventBus.getDefault().post(VisibilityEvent(true))
                    }
                    //同步缓存数据
                    PageCacheManager.saveHomeTabConfig(PreloadManager.cateList)
                } else {
                    Log.d("PreloadManager", "error load home data from net")
                    // On a non-success response the held list is left unchanged and listeners get
                    // VisibilityEvent(false).
                    if (forceEvent || isNeedEvent) {
                        EventBus.getDefault().post(VisibilityEvent(false))
                    }
                    Logger.error("SecurityError", "tabList=showSecurityErrorTip=${JsonHelper.getGson().toJson(this)}")
                    ResponseDecodeManager.showSecurityError(this.code)
                }
            }
        }

        /**
         * Network failures clear loading and post VisibilityEvent(false) under the same flags as a
         * failed response; the return value comes from WeakSubscriber.
         */
        override fun handleThrowable(e: Throwable?): Boolean {
            loading = false
            if (isNeedEvent || forceEvent) {
                Log.d("PreloadManager", "send event show error from net")
                EventBus.getDefault().post(VisibilityEvent(false))
            }
            return super.handleThrowable(e)
        }

        /**
         * A null or empty body clears loading and posts no event. Otherwise loading is cleared
         * right after the parse is submitted, so it can be false before handleResponse has
         * finished.
         */
        override fun onSuccess(t: String?) {
            if (!TextUtils.isEmpty(t)) {
                ThreadManager.getInstance().submit {
                    handleResponse(t!!, forceEvent)
                }
                loading = false
            } else {
                loading = false
            }
        }
    }
}

/*
 * Runs the points task flow: it shows a points reward ad, loads the user's power and equity data,
 * and reports task progress for a stored page index. When a reward ad is dismissed,
 * requestRewardAd calls loadTaskList, which sends the index last set through setPageIndex.
 * loadUserPowers hands a shared BooleanRef to three possible completers: the cached equity check,
 * the network callback and a 3-second timeout check. Each completer calls onComplete only while
 * that flag is still false. Callers use the single instance from getInstance, so the loading and
 * tip flags persist across screens.
 */
package com.galvivo.module.integral

import app.ads.callback.EmptyAdListener
import app.ads.MaxAdsManager
import android.app.Activity
import android.os.Handler
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.galvivo.request.net.data.IntegralTaskListBean
import com.galvivo.request.net.data.IntegralUserPowerBean
import com.galvivo.request.utils.ApiRepository
import com.galvivo.request.utils.RequestCallback
import com.galvivo.views.widgets.ToastHelper
import com.huijin.ads.enity.AdsResourceEnum
import app.equity.EquityManager
import events.UserPowerUpdatedEvent
import kotlin.jvm.internal.Ref
import adlog.AdLog
import org.greenrobot.eventbus.EventBus

class IntegralTaskManager {

    /**
     * Page index sent by loadTaskList. It stays 0 until setPageIndex is called.
     */
    private var pageIndex = 0
    private var taskList: List<IntegralTaskListBean> = ArrayList()

    /**
     * Blocks a second ad request while one is loading. Load and failure callbacks clear it, but
     * dismissal does not.
     */
    private var isLoading = false
    /**
     * Once set, this flag is never cleared, so the no-video toast appears at most once for the
     * life of the instance.
     */
    private var isNoVideoTipShown = false

    private fun showNoVideoTip() {
        if (!isNoVideoTipShown) {
            isNoVideoTipShown = true
            ToastHelper.getInstance().showSafe("暂无视频")
        }
    }

    /**
     * A call made while isLoading is true is dropped and does not queue a later request.
     */
    fun requestRewardAd(context: Activity) {
        if (isLoading) {
            return
        }
        isLoading = true
        MaxAdsManager.getInstance().showPointsRewardAd(context, object : EmptyAdListener() {
            override fun onAdLoaded(adId: String?, resource: AdsResourceEnum?) {
                isLoading = false
            }

            override fun onAdLoadFail(adError: CSJAdError?, adId: String?, resource: AdsResourceEnum?) {
                isLoading = false
                showNoVideoTip()
            }

            override fun onAdRenderFail(adError: CSJAdError?, adId: String?, resource: AdsResourceEnum?, flag: Boolean) {
                isLoading = false
                showNoVideoTip()
            }

            override fun onAdDismiss(mediationBaseManager: MediationBaseManager?, from: AdsResourceEnum?, rewardName: Boolean) {
                // Closing the ad sends the current page index through loadTaskList.
                loadTaskList()
            }
        })
    }

    /**
     * If permission types are already cached, this calls onComplete at once and marks the flag, so
     * a later server answer refreshes the data without completing twice. The fetch and the
     * 3-second check still run every time.
     */
    fun loadUserPowers(callback: OnCompleteListener?) {
        val isSuccess = Ref.BooleanRef()

        val permissionRightTypes = EquityManager.getInstance().permissionTypes
        if (!permissionRightTypes.isEmpty() && EquityManager.getInstance().permissionTypes.size > 0) {
            isSuccess.element = true
            callback?.onComplete()
        }
        ApiRepository.getInstance().getIntegralUserPower("1", UserPowerCallback(isSuccess, callback))

        // Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one, such as the main thread.
        Handler().postDelayed({
            checkRequestTimeout(isSuccess, callback)
        }, 3000L)
    }

    // Completes the callback if no answer has arrived before the delay ran out.
    private fun checkRequestTimeout(isSuccess: Ref.BooleanRef,
                                    callback: OnCompleteListener?) {
        if (!isSuccess.element) {
            AdLog.log(TAG, "getUserPowerList Three seconds Failure")
            callback?.onComplete()
        }
    }

    fun loadTaskList() {
        ApiRepository.getInstance().reportTaskSuccess(pageIndex.toString(), null)
    }

    fun setPageIndex(pageIndex: Int) {
        this.pageIndex = pageIndex
    }

    interface OnCompleteListener {

        fun onComplete()
    }

    /**
     * The flag is shared with loadUserPowers, so a cached hit or an earlier answer stops this
     * callback from completing again.
     */
    private class UserPowerCallback constructor(var isSuccess: Ref.BooleanRef, val callback: OnCompleteListener?) : RequestCallback<IntegralUserPowerBean>() {

        override fun onFailure(ex: Throwable) {
            super.onFailure(ex)
            if (!isSuccess.element) {
                callback?.onComplete()
            }
            isSuccess.element = true
        }

        override fun onSuccess(data: IntegralUserPowerBean) {
            super.onSuccess(data)
            // The cache is cleared before the new lists are added, so permissions the server no
            // longer returns are dropped.
            EquityManager.getInstance().clear()
            EquityManager.getInstance().addPermissionTypes(data.list)
            EquityManager.getInstance().addEquities(data.listDetail)

            // Subscribers are told about the new equities before this caller's onComplete runs.
            EventBus.getDefault().post(UserPowerUpdatedEvent())
            if (!isSuccess.element) {
                callback?.onComplete()
            }
            isSuccess.element = true
        }
    }

    companion object {
        private var TAG = "IntegralTaskManager"

        private var instance: IntegralTaskManager? = null

        /**
         * Synchronized so that concurrent first calls cannot create two managers.
         */
        @Synchronized
        fun getInstance(): IntegralTaskManager {
            if (instance == null) {
                instance = IntegralTaskManager()
            }
            return instance!!
        }
    }
}

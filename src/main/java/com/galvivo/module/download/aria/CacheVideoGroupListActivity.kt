/*
 * Shows the offline-cache page, whose task label reports how many download tasks exist and opens
 * the active-download screen when tapped. The count is read from AriaDownloadHandler on a worker
 * thread and stored in taskCount. It is then posted back through WeakHandler, so handleMessage
 * rewrites the label on the UI thread. onResume and EventBus download events both trigger this
 * recount. showAd and adShowing together allow the resume ad once per visit, and again only after
 * the page stops while no ad is on screen.
 */
package com.galvivo.module.download.aria

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import ads.feed.InterstitialAdManager
import app.ads.MaxAdsManager
import app.ads.callback.AdEventListener
import app.common.AppContext
import app.common.ResourceUtils
import app.common.WeakHandler
import app.download.DownloadRecord
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.dytiantang.one.R
import com.galvivo.base.BaseActivity
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.views.widgets.TextDrawableView
import com.huijin.ads.enity.AdsResourceEnum
import launcher.ActivityLauncher
import app.skin2.SkinManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CacheVideoGroupListActivity : BaseActivity() , WeakHandler.MessageListener, View.OnClickListener {

    companion object Launcher {
        /**
         * Builds an explicit intent for this activity and hands it to ActivityLauncher instead of
         * calling startActivity on the context.
         */
        fun start(context: Context) {
            val intent = Intent(context, CacheVideoGroupListActivity::class.java)
            ActivityLauncher.start(context, intent);
        }
    }

    private var groupLayout: RelativeLayout? = null
    private var backButton: ImageView? = null
    private var titleView: TextView? = null
    private var downloadTaskView: TextDrawableView? = null
    private var dividerView: View? = null
    /**
     * Written by loadTaskCount on a worker thread and read by handleMessage on the main thread; it
     * is 0 when the task list is null or empty.
     */
    private var taskCount = 0

    /**
     * Set from the result of showAppResumeAd and cleared only by the interstitial listener's
     * onAdClose2; onStop reads it to decide whether showAd is re-armed.
     */
    private var adShowing = false

    /**
     * Message code posted by loadTaskCount; handleMessage answers it by rewriting the task label.
     */
    private val updateWhat = 1000
    private val refreshWhat = 1001
    /**
     * Passes this activity as the listener, so posted messages arrive in handleMessage.
     */
    private val handler = WeakHandler(this)
    /**
     * Starts true so the first onResume may show an ad; onResume clears it and onStop sets it
     * again.
     */
    private var showAd = true

    override fun onSkinChanged() {
        super.onSkinChanged()
        applySkinColors()
    }
    override fun initPage(savedInstanceState: Bundle?) {
        // The lookups must come before applySkinColors, which colours these fields; safe calls let
        // a missing view be skipped instead of crashing.
        downloadTaskView = findViewById(R.id.tv_download_task_list) as TextDrawableView?
        groupLayout = findViewById(R.id.cache_video_group_layout) as RelativeLayout?
        backButton = findViewById(R.id.image_back) as ImageView?
        dividerView = findViewById(R.id.tv_line) as View?
        titleView = findViewById(R.id.tv_title) as TextView?
        titleView?.setText(R.string.offline_cache)

        downloadTaskView?.setOnClickListener(this)
        applySkinColors()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_cache_video_group_list
    }

    fun refreshTaskCount() {
        // Each call starts a new thread so the task list is read off the UI thread; overlapping
        // calls may finish in any order, and the last message posted decides the label.
        Thread {
            loadTaskCount(this)
        }.start()
    }

    override fun handleMessage(msg: Message?) {
        when (msg?.what) {
            // Fills the count into the _task_on_download format, so a taskCount of 3 shows that
            // string with 3; any other message code is ignored.
            updateWhat -> downloadTaskView?.setText(resources.getString(R.string._task_on_download, taskCount))
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.image_back) {
            finish()
        } else if (v?.id == R.id.tv_download_task_list) {
            ActivityDownloadAria.start(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        MaxAdsManager.getInstance().releaseInterstitialAds()
    }

    override fun onResume() {
        super.onResume()
        // A resume ad is attempted only when showAd is set. Of the listener callbacks, only
        // onAdClose2 has any effect, and it clears adShowing so a later onStop can re-arm the ad.
        if (showAd) {
            adShowing = MaxAdsManager.getInstance().showAppResumeAd(this)
            InterstitialAdManager.getPreloadInstance().setListener(object : AdEventListener{
                override fun onAdLoaded(s: String, adsResourceEnum: AdsResourceEnum) { }
                override fun onAdLoadFail(csjAdError: CSJAdError, s: String, adsResourceEnum: AdsResourceEnum) { }
                override fun onAdReady(mediationBaseManager: MediationBaseManager, adsResourceEnum: AdsResourceEnum) { }
                override fun onAdClose2(mediationBaseManager: MediationBaseManager, adsResourceEnum: AdsResourceEnum, isServerBidding: Boolean) { adShowing = false }
                override fun onAdSkip(mediationBaseManager: MediationBaseManager, adsResourceEnum: AdsResourceEnum, isServerBidding: Boolean) {}
                override fun onAdRenderFail(csjAdError: CSJAdError, s: String, adsResourceEnum: AdsResourceEnum, isServerBidding: Boolean) { }
                override fun onAdShow2(mediationBaseManager: MediationBaseManager, adsResourceEnum: AdsResourceEnum, isServerBidding: Boolean) { }
                override fun onAdDismiss(mediationBaseManager: MediationBaseManager, adsResourceEnum: AdsResourceEnum, isServerBidding: Boolean) {}
                override fun onAdClick2(mediationBaseManager: MediationBaseManager, adsResourceEnum: AdsResourceEnum, isServerBidding: Boolean) {}
                override fun onAdComplete(mediationBaseManager: MediationBaseManager, adsResourceEnum: AdsResourceEnum, isServerBidding: Boolean) {}
            })
        }
        // Cleared on every resume, so a second resume without an onStop in between shows no ad;
        // the count is refreshed on every resume.
        showAd = false
        refreshTaskCount()
    }

    override fun onStop() {
        super.onStop()
        // 广告未在展示时，下次回到页面可再次展示
        if (!adShowing) {
            showAd = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskDownloadChangeEvent(event: DownloadRecord) {
        when (event.status) {
            // Only the start, running and complete statuses start a recount; other statuses fall
            // through to the empty branch.
            AriaDownloadHandler.AriaTaskStatus.onTaskStart, AriaDownloadHandler.AriaTaskStatus.onTaskRunning, AriaDownloadHandler.AriaTaskStatus.onTaskComplete -> {
                refreshTaskCount();
            }
            else -> {}
        }
    }

    /**
     * Writes into the given activity's fields. taskCount is reset to 0 first, so a null or empty
     * list yields 0; a list of 2 tasks yields 2. The update message is posted in every case.
     */
    private fun loadTaskCount(context: CacheVideoGroupListActivity) {
        val taskList = AriaDownloadHandler.getInstance().getTaskList()
        context.taskCount = 0
        if (!(taskList == null || taskList.isEmpty())) {
            context.taskCount = taskList.size
        }
        context.handler.sendEmptyMessage(context.updateWhat)
    }

    /**
     * Colours come from SkinManager through the application context; this runs from initPage and
     * again from onSkinChanged so a skin switch recolours the page.
     */
    private fun applySkinColors() {
        // 标题与分割线
        titleView?.setTextColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_maintitle_text_color))
        dividerView?.setBackgroundColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_page_title_divider_bg_color))
        // 顶部操作文字与背景
        downloadTaskView?.setTextColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_subtitle_text_color))
        downloadTaskView?.setDrawableColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_subtitle_text_color))
        downloadTaskView?.background = ResourceUtils.getDrawable(R.color.skin_default_card_bg_color)
        // 返回按钮图标颜色
        backButton?.drawable?.setColorFilter(
            SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_maintitle_text_color),
            android.graphics.PorterDuff.Mode.SRC_IN
        )
        // 页面背景渐变
        groupLayout?.let {
            // Passes resource ids for the gradient switch and direction together with the plain,
            // start and end colours, and leaves it to ResourceUtils to choose between a flat and a
            // gradient background.
            ResourceUtils.applyGradientBackground(
                it,
                R.id.skin_default_page_bg_gradient_switch,
                R.color.skin_default_page_bg_color,
                R.id.skin_default_page_bg_gradient_direction,
                R.color.skin_default_page_bg_gradient_start,
                R.color.skin_default_page_bg_gradient_end
            )
        }
    }
}

/*
 * Shows one drama's episodes for a single playback source in a four-column grid, lets the user
 * pick episodes, and queues the picks for download. startBackgroundLoad runs at setup and again on
 * each source change. On a worker thread it marks episodes that are already downloaded, collects
 * the source names and chooses videoList, then posts message 1001 so the list is refreshed from
 * parseItems on the main thread. Selection lives on the CardItemData items; select-all, sorting
 * and card events all end in updateDownloadButton. Submitting may first show a reward ad;
 * startDownload then resolves addresses through VideoParser, creates one task per result while
 * posting 1000 progress messages, and finally opens the cache list and dismisses.
 */
package com.galvivo.views

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Message
import android.text.TextUtils
import android.util.Pair
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arialyy.aria.core.download.DownloadEntity
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.dytiantang.one.R
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItemData
import com.galvivo.base.BaseListDialog
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.module.FragmentTaskCenter
import com.galvivo.request.net.data.DramaBean
import com.galvivo.request.net.data.DramaVideosBean
import com.galvivo.request.utils.DramaUtils
import com.galvivo.views.popmenu.PopMenuAdapter
import com.galvivo.views.popmenu.PopMenuManager
import com.galvivo.views.popmenu.PopMenuView
import com.galvivo.views.widgets.TextDrawableView
import com.galvivo.views.widgets.ToastHelper
import com.huijin.ads.enity.AdsResourceEnum
import app.ads.MaxAdsManager
import app.ads.callback.EmptyAdListener
import app.common.AppContext
import app.common.DownloadHelper
import app.common.VideoParser
import app.common.WeakHandler
import app.home.ui.CardViewFactory
import ads.feed.RewardAdManager
import app.media.DownloadItem
import app.skin2.SkinManager
import json.JsonHelper
import thread.MainHandler

class DialogDownloadEpisodeSelector(context: Context) : BaseListDialog(context, R.style.BottomStyle),
    View.OnClickListener, WeakHandler.MessageListener {
    /**
     * Built lazily by getLayoutManager and then reused, so the base list always gets the same
     * four-column instance.
     */
    private var layoutManager: GridLayoutManager? = null

    /**
     * Created in loadNextPage before startBackgroundLoad, because both the loader thread and the
     * download callback dereference it with !!.
     */
    private var handler: WeakHandler? = null

    /**
     * Shows the "n/total" count while tasks are created; only handleMessage writes to it.
     */
    private var progressMessage: TextView? = null

    /**
     * Null until setDramaAndSource; updateHeader and startDownload use drama!!, so the dialog
     * needs a non-null drama before it loads.
     */
    private var drama: DramaBean? = null

    /**
     * An empty value lets the loader adopt the first source it iterates over; otherwise only the
     * source with this exact name supplies videoList.
     */
    private var sourceName = ""

    /**
     * Filled only on the first load, while it is still empty, so reloads after a source switch do
     * not append duplicates; the source popup shows this same list.
     */
    private var sourceNames = ArrayList<String>()

    /**
     * Null until a source name matches, and then parseItems returns no cards; when no source
     * matches on a reload, the previous list is kept.
     */
    private var videoList: List<DramaVideosBean>? = null

    /**
     * Drives only the sort label and icon; the displayed order itself changes by reversing the
     * list data in place.
     */
    private var ascending = true


    override fun getCardFactory(): CardFactory<*, *> {
        return CardViewFactory.getInstance()
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        if (layoutManager == null) {
            layoutManager = GridLayoutManager(context, 4)
        }
        return layoutManager!!
    }

    override fun onCardEvent(type: Int, data: Any?, view: AbsCardItemView?) {
        super.onCardEvent(type, data, view)
        // 事件类型 2 时刷新下载按钮状态
        if (type == 2) {
            updateDownloadButton()
        }
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun getRequestUrl(): String {
        return "-"
    }

    override fun getPageSize(): Int {
        return 10000
    }

    override fun isCacheEnabled(): Boolean {
        return false
    }

    override fun isLastPage(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_download_episode_selector
    }

    /**
     * Call before show: only the source's sourceCn is kept as the starting source name, and a null
     * source leaves it empty so the loader picks the first source. The dialog is also registered
     * in DownloadSelectorState together with the drama and source.
     */
    fun setDramaAndSource(drama: DramaBean?, source: DramaVideosBean?) {
        this.drama = drama
        sourceName = source?.sourceCn ?: ""
        DownloadSelectorState.set(this, drama, source)
    }

    override fun loadNextPage() {
        // The bottom-style window is stretched to fill the screen, which puts layout_root_content
        // under the whole screen, and a tap there dismisses.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        this.handler = WeakHandler(this)
        progressMessage = findViewById(R.id.tv_progress_msg)
        findViewById<View>(com.dytiantang.one.R.id.layout_root_content)!!.setOnClickListener(this)
        findViewById<View>(com.dytiantang.one.R.id.btn_sort)!!.setOnClickListener(this)
        findViewById<View>(com.dytiantang.one.R.id.iv_sort)!!.setOnClickListener(this)
        findViewById<View>(com.dytiantang.one.R.id.iv_close)!!.setOnClickListener(this)
        findViewById<View>(com.dytiantang.one.R.id.btn_submit)!!.setOnClickListener(this)
        findViewById<View>(com.dytiantang.one.R.id.tv_btn_all)!!.setOnClickListener(this)
        findViewById<View>(com.dytiantang.one.R.id.tv_source)!!.setOnClickListener(this)
        // 开始加载数据
        startBackgroundLoad()
        updateHeader()
        // Clearing the select-all state and then running toggleSelectAll leaves every item
        // unselected, shows the "全选" label and disables submit.
        findViewById<TextView>(com.dytiantang.one.R.id.tv_btn_all)!!.isSelected = false
        toggleSelectAll()
        updateDownloadButton()
        // Its colours follow the enabled state that updateDownloadButton sets, as built in
        // createButtonBackground.
        findViewById<Button>(com.dytiantang.one.R.id.btn_submit)!!.background = createButtonBackground()
        findViewById<TextDrawableView>(com.dytiantang.one.R.id.tv_source)!!.setTextColor(
            SkinManager.getInstance().getColor(
                AppContext.getContext(), R.color.skin_detail_focous_text_color
            )
        )
        findViewById<TextDrawableView>(com.dytiantang.one.R.id.tv_source)!!.setDrawableColor(
            SkinManager.getInstance().getColor(
                AppContext.getContext(), R.color.skin_detail_focous_text_color
            )
        )
        // Outline for the source chip: a 2 px stroke in the skin focus colour with 8 px corners,
        // matching the popup background built in onClick.
        val shape = GradientDrawable()
        shape.setStroke(
            2, SkinManager.getInstance().getColor(
                AppContext.getContext(), R.color.skin_detail_focous_text_color
            )
        )
        shape.cornerRadius = 8f
        findViewById<TextDrawableView>(com.dytiantang.one.R.id.tv_source)!!.background = shape
        // Clearing the reward listener stops ad callbacks that arrive after dismissal from
        // reaching this dialog, and the shared selector state is reset.
        setOnDismissListener { dialog: DialogInterface? ->
            RewardAdManager.getInstance().setListener(null)
            DownloadSelectorState.set(null, null, null)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_sort, R.id.iv_sort -> {
                // The button is disabled during the synchronous reverse and enabled again
                // afterwards. Example: episodes 1..20 become 20..1, and each item's selection flag
                // moves with it.
                v!!.isEnabled = false
                ascending = !ascending
                val textView: TextView? = findViewById(com.dytiantang.one.R.id.btn_sort)
                textView?.text = if (ascending) "升序" else "降序"
                val iconView: ImageView? = findViewById(com.dytiantang.one.R.id.iv_sort)
                iconView?.setImageResource(if (ascending) R.mipmap.icon_sort_up else R.mipmap.icon_sort_down)
                listHelper.data.reverse()
                listHelper.adapter.notifyDataSetChanged()
                v.isEnabled = true
            }

            // Both the close icon and a tap on the full-screen root layout dismiss.
            R.id.iv_close, R.id.layout_root_content -> dismiss()

            R.id.tv_btn_all -> {
                val selectAll: TextView? = findViewById(com.dytiantang.one.R.id.tv_btn_all)
                // Flips the select-all state; toggleSelectAll then applies it only to items that
                // can still be downloaded.
                selectAll!!.isSelected = !selectAll.isSelected
                toggleSelectAll()
            }

            // A selected submit button opens the task center instead. updateDownloadButton sets
            // the selected state to false each time it runs, so submitSelection is the usual path.
            R.id.btn_submit -> if (findViewById<Button>(com.dytiantang.one.R.id.btn_submit)!!.isSelected) {
                FragmentTaskCenter.start(context)
            } else {
                submitSelection()
            }

            R.id.tv_source -> {
                var mPopMenuManager = PopMenuManager.instance
                var rightAdapter = SourceMenuAdapter(context)
                var rightMenuAdapter = object : PopMenuAdapter<String>() {
                    override fun createItemView(): View {
                        return LayoutInflater.from(this@DialogDownloadEpisodeSelector.context)
                            .inflate(R.layout.download_episode_menu_selector_layout_item, null)
                    }

                    override fun bindItemView(itemView: View, data: String, position: Int) {
                        itemView.findViewById<TextView>(R.id.tv_name)!!.text = data
                        // Hides the divider on the last row: with three sources it is hidden at
                        // position 2, and with null items the bound is 1 - 1 = 0.
                        itemView.findViewById<View>(R.id.view_line)!!
                            .visibility =
                            if (position == (items?.size ?: 1) - 1) View.GONE else View.VISIBLE
                    }

                    // Stores the chosen name and reloads. sourceNames is not empty by now, so it
                    // is not refilled, and updateHeader shows the new name at once.
                    override fun onItemSelected(itemView: View, data: String, position: Int) {
                        sourceName = data
                        startBackgroundLoad()
                        updateHeader()
                    }

                }
                rightMenuAdapter.items = sourceNames
                // 8 dp is converted to pixels and passed to showPopMenu next to the first gravity.
                var padding = app.filter.DensityUtils.dpToPx(8f)
                val popMenuView = mPopMenuManager.showPopMenu(
                    v!!,
                    Gravity.NO_GRAVITY,
                    padding,
                    Gravity.BOTTOM,
                    rightAdapter,
                    rightMenuAdapter
                )
                // White popup background with 8 px corners and the same 2 px skin-coloured stroke
                // as the source chip.
                val drawable = GradientDrawable()
                drawable.setColor(Color.WHITE)
                drawable.cornerRadius = 8f
                drawable.setStroke(
                    2, SkinManager.getInstance().getColor(
                        AppContext.getContext(), R.color.skin_detail_focous_text_color
                    )
                )
                popMenuView.setContentBackground(drawable)
            }
        }
    }

    /**
     * Supplies only the popup's container layout; rows are created and bound by the PopMenuAdapter
     * passed alongside it.
     */
    class SourceMenuAdapter(context: Context) : PopMenuView<String>(context) {
        override val layoutResId: Int
            get() = R.layout.download_episode_menu_selector_layout

    }

    /** 截取选择的剧集实体，获取视频地址 **/
    private fun submitSelection() {
        // Selected episodes are gathered in the current display order, so after a descending sort
        // the tasks are queued last episode first.
        val selectList: MutableList<DramaVideosBean> = ArrayList()
        for (i in listHelper.data.indices) {
            val data = listHelper.data[i] as CardItemData
            if (data.isSelected) {
                selectList.add(data.data as DramaVideosBean)
            }
        }
        // With nothing selected, the content view is shown, a toast is raised, and no ad is
        // attempted.
        if (selectList.isEmpty()) {
            findViewById<StatefulLayout>(com.dytiantang.one.R.id.layout_stateful)!!.showContent()
            ToastHelper.showTextToast("您还未选择下载集数！")
            return
        }
        updateDownloadButton()
        //广告
        val ac = findActivity()
        // The ad path runs only when an Activity can be found; without one, the download starts
        // straight away behind a progress view.
        ac?.let {
            findViewById<StatefulLayout>(com.dytiantang.one.R.id.layout_stateful)!!.showProgress()
            val open: Boolean = MaxAdsManager.getInstance()
                .showDownloadRewardAd(it)
            // If the manager reports that no ad was shown, the download starts at once; otherwise
            // it waits for the listener below.
            if (open) {
                // Set only by onAdDismiss. onAdClose2 starts the download only if onAdDismiss has
                // already fired and otherwise shows a no-reward toast. The hasReward arguments are
                // never read; this flag is the only gate.
                var ad: Boolean = false
                RewardAdManager.getInstance()
                    .setListener(object : EmptyAdListener() {
                        override fun onAdLoaded(posId: String?, adsSource: AdsResourceEnum?) {
                            super.onAdLoaded(posId, adsSource)
                            // Replaces the progress view shown before the ad once the ad reports
                            // loaded.
                            findViewById<StatefulLayout>(com.dytiantang.one.R.id.layout_stateful)!!.showContent()
                        }

                        override fun onAdClose2(
                            adManager: MediationBaseManager?, adsSource: AdsResourceEnum?,
                            hasReward: Boolean
                        ) {
                            super.onAdClose2(adManager, adsSource, hasReward)
                            if (ad) {
                                findViewById<StatefulLayout>(com.dytiantang.one.R.id.layout_stateful)!!.showProgress()
                                startDownload(selectList)
                            } else {
                                ToastHelper.getInstance().showSafe("未获取奖励，不能下载哦")
                            }
                        }

                        override fun onAdDismiss(
                            adManager: MediationBaseManager?,
                            adsSource: AdsResourceEnum?,
                            hasReward: Boolean,
                        ) {
                            super.onAdDismiss(adManager, adsSource, hasReward)
                            ad = true
                        }


                    })

            } else {
                startDownload(selectList)
            }
        } ?: run {
            findViewById<StatefulLayout>(com.dytiantang.one.R.id.layout_stateful)!!.showProgress()
            startDownload(selectList)
        }
    }

    /**
     * Unwraps just one level of ContextThemeWrapper; a deeper wrapper chain returns null, and
     * submitSelection then downloads without an ad.
     */
    private fun findActivity(): Activity? {
        if (context is Activity) {
            return context as Activity
        } else if (context is ContextThemeWrapper) {
            var tmp = (context as ContextThemeWrapper).baseContext
            if (tmp is Activity) {
                return tmp
            }
        }
        return null

    }

    /**
     * Ensures markDownloadedEpisodes scans storage at most once per dialog; the flags it sets stay
     * on the drama's video beans across source reloads.
     */
    private var hasLoadedDownloads = false

    /** 标注已下载的剧集 **/
    private fun markDownloadedEpisodes(dramaBean: DramaBean) {
        // 已标注过下载的集数，不需要重复标注
        if (hasLoadedDownloads) return
        // Completed tasks are appended to the in-progress list only when that list is non-null; if
        // it is null, nothing is scanned.
        val downloads: MutableList<DownloadEntity>? =
            AriaDownloadHandler.getInstance().getDownloadList()
        if (downloads != null) {
            AriaDownloadHandler.getInstance().getCompletedList()?.let {
                downloads.addAll(it)
            }
        }
        if (!downloads.isNullOrEmpty()) {
            for (entity in downloads) {
                val videoDetail = JsonHelper.getInstance().fromJson(
                    entity.str,
                    DramaBean::class.java
                )
                // Each stored task holds a drama whose first video is the downloaded episode. That
                // episode is matched to this drama's videos by path, and the first hit is marked;
                // a task added from a link holds no drama and is skipped.
                val videoDetailBean = videoDetail?.videos?.firstOrNull() ?: continue
                // Flags are set on dramaBean.videos, and parseItems reads isHasDownload from
                // whichever beans videoList holds.
                for (videoBean in dramaBean.videos) {
                    if (videoDetailBean.path == videoBean.path) {
                        videoBean.isHasDownload = true
                        break
                    }
                }
            }
        }
        // Set even when there were no downloads, so an empty store is not scanned again.
        hasLoadedDownloads = true
    }

    /**
     * The data argument is ignored, because cards come from videoList. Each card carries the drama
     * as ext, and downloaded episodes get isEditModel false, so select-all never touches them.
     */
    override fun parseItems(data: String?): MutableList<CardItemData> {
        val cards: MutableList<CardItemData> = ArrayList()
        if (videoList == null) {
            return cards
        }
        for (videoBean in videoList!!) {
            // 剧集卡片类型
            val card = CardItemData(55, videoBean)
            card.ext = drama
            cards.add(card)
            card.isEditModel = !videoBean.isHasDownload
        }
        return cards
    }

    // 1000：加入下载列表的进度；1001：刷新剧集列表
    override fun handleMessage(msg: Message?) {
        if (msg != null && msg.what == 1000) {
            // obj is an android.util.Pair of (zero-based index, selected count). For 5 selected
            // episodes the text runs from "0/5" to "4/5".
            val progress = msg.obj as Pair<*, *>
            progressMessage!!.text =
                String.format("加入下载列表  %d/%d", progress.first, progress.second)
            return
        }
        if (msg != null && msg.what == 1001) {
            // Rebuilds the list from parseItems after a load, then recomputes the submit button
            // for the new items.
            listHelper.updateData(null, true)
            updateDownloadButton()
            return
        }
    }

    /**
     * StateListDrawable uses the first state set that matches. Enabled (selected or not) gives the
     * skin colour with 16 px corners, and disabled gives grey, so selection does not change the
     * look.
     */
    private fun createButtonBackground(): Drawable {
        // 正常状态
        val normal = GradientDrawable().apply {
            setColor(
                SkinManager.getInstance().getColor(
                    AppContext.getContext(), R.color.skin_detail_focous_text_color
                )
            )
            cornerRadius = 16f
        }
        // 禁用状态
        val disabled = GradientDrawable().apply {
            setColor(AppContext.getColor(R.color.color_ffdddddd))
            cornerRadius = 16f
        }
        // 组合状态选择器
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_selected), normal)
            addState(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_selected), normal)
            addState(intArrayOf(-android.R.attr.state_enabled), disabled)
        }
    }

    private fun startBackgroundLoad() {
        findViewById<StatefulLayout>(com.dytiantang.one.R.id.layout_stateful)!!.showProgress()
        // Example: with sourceName empty and sources A and B, the first load sets sourceName to A,
        // videoList to A's list and sourceNames to [A, B].
        Thread {
            drama?.let { dramaBean ->
                markDownloadedEpisodes(dramaBean)
                val isInitSource: Boolean = sourceNames.isEmpty()
                for (videoSourceData in dramaBean.videoSourceData) {
                    if (TextUtils.isEmpty(sourceName)) sourceName =
                        videoSourceData.sourceName
                    if (isInitSource) sourceNames.add(videoSourceData.sourceName)
                    if (videoSourceData.sourceName == sourceName) {
                        videoList = videoSourceData.videoList
                    }
                }
            }
            // Posted even when drama is null, so the list refresh and button update still run.
            handler!!.sendEmptyMessage(1001)
        }.start()
    }

    private fun startDownload(selectList: MutableList<DramaVideosBean>) {
        // Disabling the root layout stops a tap on it from dismissing while tasks are still being
        // created.
        findViewById<RelativeLayout>(com.dytiantang.one.R.id.layout_root_content)!!.isEnabled = false
        VideoParser.parseVideoList(selectList) { playList: ArrayList<DownloadItem> ->
            val size = playList.size
            // One task is created per resolved item, with the drama name, share text and local
            // path. playList may be shorter than selectList, so the progress can end below the
            // total.
            for (i in 0 until size) {
                val item = playList[i]
                AriaDownloadHandler.getInstance()
                    .createTask(
                        item.url, drama!!.name,
                        DramaUtils.buildShareText(drama, item.video), item.path
                    )
                val msg = Message.obtain()
                msg.what = 1000
                msg.obj = Pair(i, selectList.size)
                handler!!.sendMessage(msg)
            }
            // The finish step is forced onto the main thread, whichever thread VideoParser calls
            // back on.
            MainHandler.getInstance()
                .runOrPost { onDownloadFinished(playList) }
        }
    }

    /**
     * An empty or null result shows a toast asking to switch sources, and the dialog stays open;
     * otherwise the cache list opens and the dialog closes.
     */
    private fun onDownloadFinished(playList: ArrayList<DownloadItem>?) {
        findViewById<StatefulLayout>(com.dytiantang.one.R.id.layout_stateful)!!.showContent()
        if (playList.isNullOrEmpty()) {
            Toast.makeText(context, "下载出错了，请切换播放源再试！", Toast.LENGTH_SHORT).show()
        } else {
            DownloadHelper.openCacheList(context)
            dismiss()
        }
    }

    /**
     * Sets the sort label and icon from ascending, the source chip text from sourceName, and the
     * title from drama!!.name.
     */
    private fun updateHeader() {
        findViewById<TextView?>(com.dytiantang.one.R.id.btn_sort)?.let {
            it.text = if (ascending) "升序" else "降序"
        }
        findViewById<ImageView?>(com.dytiantang.one.R.id.iv_sort)?.let {
            it.setImageResource(if (ascending) R.mipmap.icon_sort_up else R.mipmap.icon_sort_down)
        }
        findViewById<TextDrawableView>(com.dytiantang.one.R.id.tv_source)!!.text = sourceName
        findViewById<TextView>(com.dytiantang.one.R.id.tv_title)!!.text = "下载《${drama!!.name}》"
    }

    /**
     * Only items with isEditModel follow the select-all state; downloaded episodes keep their own
     * flag. The label shows the next action: "全不选" when everything is selected.
     */
    private fun toggleSelectAll() {
        for (i in 0 until listHelper.data.size) {
            val item = listHelper.data[i] as CardItemData
            if (item.isEditModel) {
                item.isSelected = findViewById<TextView>(com.dytiantang.one.R.id.tv_btn_all)!!.isSelected
            }
        }
        findViewById<TextView>(com.dytiantang.one.R.id.tv_btn_all)!!.text =
            if (findViewById<TextView>(com.dytiantang.one.R.id.tv_btn_all)!!.isSelected) "全不选" else "全选"
        listHelper.adapter.notifyDataSetChanged()
        updateDownloadButton()
    }

    /**
     * Submit is enabled as soon as any item is selected; with none selected it is disabled and
     * shows a prompt. The selected state is false in both branches.
     */
    private fun updateDownloadButton() {
        var selected = false
        for (i in 0 until listHelper.data.size) {
            val item = listHelper.data[i] as CardItemData
            if (item.isSelected) {
                selected = true
                break
            }
        }
        if (!selected) {
            findViewById<Button>(com.dytiantang.one.R.id.btn_submit)!!.text = "请选择后下载"
            findViewById<Button>(com.dytiantang.one.R.id.btn_submit)!!.isEnabled = false
            findViewById<Button>(com.dytiantang.one.R.id.btn_submit)!!.isSelected = false
        } else {
            findViewById<Button>(com.dytiantang.one.R.id.btn_submit)!!.text = "加入下载"
            findViewById<Button>(com.dytiantang.one.R.id.btn_submit)!!.isEnabled = true
            findViewById<Button>(com.dytiantang.one.R.id.btn_submit)!!.isSelected = false
        }
    }

    companion object {

        @JvmStatic
        fun open(context: Context?, drama: DramaBean?, video: DramaVideosBean?) {
            context?.let {
                if (it is Activity) {
                    MaxAdsManager.getInstance().preloadDownloadRewardAd(it)
                }
                val dialog = DialogDownloadEpisodeSelector(it)
                dialog.setDramaAndSource(drama, video)
                dialog.show()
            }
        }
    }


}

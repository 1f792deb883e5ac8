/*
 * Shows short videos as a vertical list that moves one full-screen page at a time, with a single
 * player view moved to whichever card snaps into place. Items come from one fixed request, and
 * Gson turns each drama in the response into one card. A PagerSnapHelper passes each fling's
 * target to selectCard. selectCard moves the player, switches other cards to covers, saves watch
 * records and may ask for more items. doInitialize must run before parseItems and selection, since
 * it creates the Gson instance and the player; page size is measured later, in a posted step.
 */
package com.galvivo.module.shortvideo

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dytiantang.one.R
import com.google.gson.Gson
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItemData
import com.galvivo.base.BaseListFragment
import com.dytiantang.one.R.id
import com.galvivo.card.SnapFullVideoCardImpl
import com.galvivo.player.BaseVideoPlayerView
import com.galvivo.request.net.data.DramaBean
import com.galvivo.request.net.data.RespDrama
import com.galvivo.views.StatefulLayout
import app.event.DataEvent
import holder.IntHolder
import app.common.AppContext
import app.filter.ScreenDimens
import app.home.ui.TabsHelper
import app.store.DramaRecordHelper
import app.store.VideoRecordHelper
import app.lifecycle.BackPressHandler
import json.JsonHelper

open class FragmentPagePlayer : BaseListFragment(), BackPressHandler {

    /**
     * Ignores viewType and fixed, so every row, whatever its type, is a new SnapFullVideoCardImpl.
     */
    class VideoCardFactory : CardFactory<CardItemData, AbsCardItemView> {
        override fun createCard(context: Context?, viewType: Int): SnapFullVideoCardImpl {
            return SnapFullVideoCardImpl(context)
        }
        override fun createCardView(context: Context?, viewType: Int, fixed: Boolean): AbsCardItemView {
            return SnapFullVideoCardImpl(context)
        }
    }

    companion object {
        /**
         * Shared by every instance of this class and its subclasses, so whichever fragment
         * measures last sets what getPlayerWidth and getPlayerHeight return.
         */
        var pageWidth: Int = 0
        var pageHeight: Int = 0

        /** Size of one full-screen page, measured in initPageSize; 0 before the first layout. */
        @JvmStatic
        fun getPlayerWidth(): Int = pageWidth

        @JvmStatic
        fun getPlayerHeight(): Int = pageHeight
    }

    private var gson: Gson? = null
    private var playerView: BaseVideoPlayerView? = null
    private lateinit var mShortPlayerController: ShortPlayerController
    private var lastCard: SnapFullVideoCardImpl? = null
    private var currentCard: SnapFullVideoCardImpl? = null
    /**
     * Starts true; onHide clears it and onShow sets it, and onResume resumes the player only while
     * it is false.
     */
    private var paused = true

    override fun isRefreshEnabled(): Boolean = false
    override fun isCacheEnabled(): Boolean = true
    override fun isLastPage(): Boolean = true
    override fun getCardFactory(): CardFactory<CardItemData, AbsCardItemView> = VideoCardFactory()

    override fun getRequestParams(): MutableMap<String, String> = HashMap()

    override fun getRequestUrl(): String? {
        return "api/v3/drama/getShortVideo?pagesize=20&page=1&typeId=40&orderBy=vod_id"
    }

    /**
     * Returns an empty list when the body is null or has no data or list; otherwise each drama
     * becomes one CardItemData of type 0, in response order. Needs doInitialize to have set gson
     * first.
     */
    override fun parseItems(data: String?): MutableList<CardItemData> {
        val list = mutableListOf<CardItemData>()
        val result = gson!!.fromJson(data, RespDrama::class.java)
        if (result?.data != null && result.data.list != null) {
            val size = result.data.list.size
            for (i in 0 until size) {
                val item = CardItemData(0, result.data.list[i])
                list.add(item)
            }
        }
        return list
    }

    override fun doInitialize() {
        gson = JsonHelper.getGson()
        val helper = object : PagerSnapHelper() {
            // Runs on a fling. The target may be RecyclerView.NO_POSITION or a row with no view
            // yet; then selectCard finds nothing and returns without changing anything.
            override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
                val position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                selectCard(layoutManager, position)
                return position
            }

            override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
                return super.findSnapView(layoutManager)
            }
        }
        views2.recyclerView.isNestedScrollingEnabled = false
        helper.attachToRecyclerView(views2.recyclerView)

        // One player view serves the whole fragment; selectCard moves it into the selected card
        // instead of giving each card its own.
        playerView = object : BaseVideoPlayerView(context) {
            override fun isStyleEnabled(): Boolean = false
        }
        playerView?.player?.toggleAspectRatio(3)

        mShortPlayerController = ShortPlayerController(context)
        playerView?.setCustomController(mShortPlayerController)
        playerView?.setupController(4)

        // Before any card is selected, currentCard is null and a tap on the mask does nothing.
        mShortPlayerController.viewMask.setOnClickListener { onMaskClick(this@FragmentPagePlayer, it) }

        // Posted so the measuring runs after the first layout, when the layout's measured sizes
        // are no longer zero.
        view?.post {
            initPageSize(this@FragmentPagePlayer)
        }
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        // Only after a refresh load. The 600 ms delay gives the list time to lay out its first
        // row, because findViewByPosition(0) returns null until that row has a view.
        if (helper.isRefresh) {
            views2.recyclerView?.let {
                it.postDelayed({ selectFirstCard(this@FragmentPagePlayer) }, 600)
            }
        }
    }

    override fun onLoadError(nStatus: Int, e: Throwable?) {
        views2.statefulLayout.showOffline()
    }

    /**
     * Views are set up in doInitialize, so the base's view hook has nothing left to do here.
     */
    override fun loadNextPage() {}

    override fun onDataEvent(event: DataEvent?) {}
    fun onIntHolder(holder: IntHolder?) {}

    override fun getLayoutId2(): Int = R.layout.fragment_page_player

    override fun onShow() {
        playerView?.pause()
        paused = true
    }

    override fun onHide() {
        playerView?.resume()
        paused = false
    }

    /**
     * Stops the shared player when the fragment is destroyed, since the player outlives any single
     * card.
     */
    override fun onDestroy() {
        super.onDestroy()
        playerView?.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean = false

    override fun onResume() {
        super.onResume()
        if (!paused) {
            playerView?.resume()
        }
    }

    /**
     * Pauses without touching paused, so onResume restarts playback only if that flag says it was
     * running.
     */
    override fun onStop() {
        super.onStop()
        playerView?.pause()
    }

    /**
     * Position is the snapped adapter position; a missing or non-card view ends the call before
     * any state changes.
     */
    private fun selectCard(layoutManager: RecyclerView.LayoutManager?, position: Int) {
        val card = layoutManager?.findViewByPosition(position)
        if (card !is SnapFullVideoCardImpl) return
        currentCard = card
        // The card factory only ever creates SnapFullVideoCardImpl; the list's load-more footer is
        // the one other child and is skipped. All cards get their cover loaded, and every card but
        // the selected one shows its cover instead of video.
        layoutManager?.let { lm ->
            for (i in 0 until lm.childCount) {
                val child = lm.getChildAt(i) as? SnapFullVideoCardImpl ?: continue
                child.loadCoverImage()
                if (child != card) {
                    child.showCoverImage()
                }
            }
        }
        // Selecting the card that already holds the player skips the reattach and the record save,
        // so the same snap twice restarts nothing.
        if (lastCard != card) {
            card.setVideoView(playerView!!)
            playDrama(card.mDramaBean!!)
        }
        lastCard = card
        // Example with 20 items: selecting index 12 gives 20 - 12 = 8 and loads more; index 11 or
        // 13 does not, since only an exact match triggers.
        if (isCacheEnabled()) {
            val cardData = card.mCardItemData
            val remaining = helper.cardItems.indexOf(cardData)
            // Load the next page when the selected card is the eighth from the end
            if (helper.cardItems.size - remaining == 8) {
                helper.onLoadMore()
            }
        }
    }

    /**
     * Starts no playback itself. It takes the first video's path, or null if there are none. It
     * updates the drama record only when one already exists. It always saves a video record with
     * the player's current position and duration.
     */
    private fun playDrama(bean: DramaBean?) {
        // Without a player, nothing is saved.
        val player = playerView?.player ?: return
        if (bean != null) {
            val path: String? = bean.videos?.firstOrNull()?.path
            if (DramaRecordHelper.getDrama(bean.id) != null) {
                DramaRecordHelper.saveDrama(bean, path, 0f, 0f)
            }
            VideoRecordHelper.saveRecordAsync(bean, path, player.currentPosition.toFloat(), player.duration.toFloat())
        }
    }

    /**
     * Top padding clears the status bar and bottom padding clears the tab offset; initPageSize
     * subtracts both from the page height.
     */
    open fun applyWindowInsets() {
        view?.setPadding(0, ScreenDimens.getStatusBarHeight(AppContext.getContext()), 0, TabsHelper.getTabOffset(activity))
    }

    /**
     * Applies padding as soon as the view exists, before the posted initPageSize measures it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyWindowInsets()
    }

    private fun onMaskClick(player: FragmentPagePlayer, view: View) {
        player.currentCard?.togglePlayPause()
    }

    /**
     * Example: the layout measures 1080 by 2200 with top padding 80 and bottom 150, so a page is
     * 1080 by 1970. setPageState(1, true) is called only after both sizes are stored.
     */
    private fun initPageSize(player: FragmentPagePlayer) {
        pageWidth = player.views2.statefulLayout.measuredWidth
        pageHeight = player.views2.statefulLayout.measuredHeight - player.view!!.paddingBottom - player.view!!.paddingTop
        player.helper.setPageState(1, true)
    }

    /**
     * Used after a refresh load; selects position 0 as if the user had snapped to it.
     */
    private fun selectFirstCard(player: FragmentPagePlayer) {
        player.selectCard(player.views2.recyclerView?.layoutManager, 0)
    }
}

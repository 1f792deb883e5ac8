/*
 * Shows one downloadable drama video in a card. bindData stores the bound DramaVideosBean and
 * fills the source and title text views. The download button's click handler reads that stored
 * bean later, either posting it as an event with code -1 or showing a toast. Child views are
 * looked up through getCachedView, which memoises findViewById results per id.
 */
package com.galvivo.card

import android.content.Context
import android.view.View
import android.widget.TextView
import app.common.ThunderPlayHandler
import com.dytiantang.one.R
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.request.net.data.DramaVideosBean
import com.galvivo.views.widgets.TextDrawableView
import com.galvivo.views.widgets.ToastHelper

class DownloadVideoCardImpl(context: Context) : AbsCardItemView(context) {

    private var dramaVideo: DramaVideosBean? = null
    /**
     * Maps each view id to its found view. Only non-null lookups are stored, so an id that is
     * missing is searched again on every call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun getLayoutId(): Int = R.layout.download_video_card_impl

    override fun onViewInflated(view: View?) {
        val downloadButton: TextDrawableView? = getCachedView(com.dytiantang.one.R.id.btn_download) as TextDrawableView?
        downloadButton?.setOnClickListener { 
            // A card whose title equals this fixed placeholder shows a toast instead of posting.
            // With no bound bean, the title is null, which never matches, so null is posted.
            if (dramaVideo?.title == "暂无播放源") {
                ToastHelper.getInstance().showSafe("无法下载")
            } else {
                postEventWithData(-1, dramaVideo)
            }
        }
    }

    override fun bindData(item: CardItemData?) {
        dramaVideo = item?.getData() as DramaVideosBean?

        getCachedView(com.dytiantang.one.R.id.tv_source)?.let { 
            (it as TextView).text = dramaVideo?.sourceCn
        }

        getCachedView(com.dytiantang.one.R.id.tv_title)?.let { 
            (it as TextView).text = dramaVideo?.titleOld ?: "未知"
        }

        val sourceLabel = ThunderPlayHandler.getSourceLabel(dramaVideo?.path)
        if (sourceLabel.length > 5) {
            sourceLabel.substring(0, 5)
        }
    }

    // Finds a child view by id and caches it once found.
    private fun getCachedView(viewId: Int): View? {
        // The base constructor can call in here before the cache has been initialised.
        val cache: MutableMap<Int, View>? = viewCache
        if (cache == null) return findViewById<View>(viewId)
        var view = cache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                cache[viewId] = view
            }
        }
        return view
    }
}

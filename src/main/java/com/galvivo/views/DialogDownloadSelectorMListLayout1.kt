/*
 * Supplies the episode list for the download selector dialog from local state rather than a
 * network request. parseItems builds the cards from the drama and source held by
 * DownloadSelectorState, and any card event closes the selector. Caching, refresh and paging are
 * all turned off, so no further pages are loaded.
 */
package com.galvivo.views

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItemData
import com.galvivo.base.BaseListHelper
import com.galvivo.base.BaseListLayout
import com.galvivo.request.utils.DramaUtils

import app.home.ui.CardViewFactory

class DialogDownloadSelectorMListLayout1 protected constructor() : BaseListLayout(null) {
    internal var ownerContext: Context? = null

    override fun getRequestUrl(): String? {
        return null
    }

    override fun onCardEvent(eventId: Int, data: Any?, cardView: AbsCardItemView?) {
        super.onCardEvent(eventId, data, cardView)
        DownloadSelectorState.dismiss(null)
    }

    override fun getRequestType(): BaseListHelper.RequestType {
        return BaseListHelper.RequestType.REQUEST_LOCAL
    }

    override fun isCacheEnabled(): Boolean {
        return false
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun isLastPage(): Boolean {
        return false
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // ownerContext must be set before the layout manager is requested.
        return LinearLayoutManager(ownerContext)
    }

    override fun loadNextPage() {}

    override fun parseItems(response: String?): List<CardItemData>? {
        // The response argument is ignored. A missing drama bean throws, while a null video list
        // yields null rather than an empty list.
        val videos = DramaUtils.collectEpisodeVideos(DownloadSelectorState.getDramaBean(null) ?: throw UninitializedPropertyAccessException("mDramaBean"), DownloadSelectorState.getSelectedSource(null))
        if (videos == null) return null

        val imageItems = ArrayList<CardItemData>()
        videos.forEach {
            // Each video is wrapped with the same first argument, 56, in list order.
            imageItems.add(CardItemData(56, it))
        }
        return imageItems.toList()
    }

    override fun getCardFactory(): CardFactory<*, *> {
        return CardViewFactory.getInstance()
    }
}

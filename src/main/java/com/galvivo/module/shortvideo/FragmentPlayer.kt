/*
 * Shows dramas from a static cache instead of fetching them: with no request URL and local mode
 * on, parseItems turns the cached list into cards. It reuses the parent's snapping and shared
 * player. It adds a title taken from the "title" intent extra and a back button that finishes the
 * activity. After layout, it scrolls to a stored position.
 */
package com.galvivo.module.shortvideo

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dytiantang.one.R
import com.galvivo.adapter.core.CardItemData
import com.dytiantang.one.R.id
import com.galvivo.request.net.data.DramaBean
import com.galvivo.views.StatefulLayout

class FragmentPlayer : FragmentPagePlayer() {

    companion object {
        /**
         * Static, so the list and position outlive any one fragment; a null list yields no cards.
         */
        private var cachedDramas: ArrayList<DramaBean>? = null
        private var scrollPosition: Int = 0
    }

    override fun isRefreshEnabled(): Boolean = false
    /**
     * With caching off, selectCard never asks for another page.
     */
    override fun isCacheEnabled(): Boolean = false
    override fun isLastPage(): Boolean = false

    override fun getRequestUrl(): Nothing? = null
    override fun parseItems(data: String?): MutableList<CardItemData> {
        val list = mutableListOf<CardItemData>()
        val dramas = cachedDramas ?: return list
        val size = dramas.size
        for (i in 0 until size) {
            val item = CardItemData(0, dramas[i])
            item.ext = false
            list.add(item)
        }
        return list
    }

    override fun doInitialize() {
        super.doInitialize()
        view?.findViewById<TextView?>(R.id.tv_title)?.text = activity?.intent?.getStringExtra("title")
        view?.findViewById<LinearLayout?>(R.id.layout_back)?.setOnClickListener { onBackClick(this@FragmentPlayer, it) }
        // Both this and the parent's initPageSize are posted on the same view and run in posting
        // order. These sizes, taken without subtracting padding, therefore replace the parent's.
        view?.post { initSizes(this@FragmentPlayer) }
        helper.setLocalMode(true)
        views2.recyclerView?.post { scrollToSavedPosition(this@FragmentPlayer) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId2(): Int = R.layout.fragment_player

    /**
     * Leaves the view without padding, which is why initSizes uses the full measured height.
     */
    override fun applyWindowInsets() {}

    private fun scrollToSavedPosition(player: FragmentPlayer) {
        player.views2.recyclerView?.scrollToPosition(scrollPosition)
    }

    private fun onBackClick(player: FragmentPlayer, view: View) {
        player.activity?.finish()
    }

    private fun initSizes(player: FragmentPlayer) {
        pageWidth = player.views2.statefulLayout.measuredWidth
        pageHeight = player.views2.statefulLayout.measuredHeight
        player.helper.setPageState(1, true)
    }
}

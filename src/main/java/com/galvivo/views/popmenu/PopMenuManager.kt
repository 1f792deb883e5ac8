/*
 * Shows pop-up menus anchored to a view through one shared, lazily created instance.
 * showStringMenu wraps a string list in a DefaultPopMenuAdapter whose selection goes to the
 * caller's listener. showBelowAnchor makes a new PopMenuView with fixed dp-based offsets.
 * showPopMenu then attaches the adapter, builds the rows, sizes the window to its content and
 * drops it down from the anchor.
 */
package com.galvivo.views.popmenu

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.common.AppContext
import app.filter.DensityUtils
import com.dytiantang.one.R
import kotlin.LazyThreadSafetyMode

class PopMenuManager {
    /**
     * One dp in pixels, used as the unit for menu offsets, read once when the singleton is
     * created.
     */
    private val offsetUnit: Int = DensityUtils.dpToPx(AppContext.context, 1)

    open class DefaultPopMenuAdapter<T>(val context: Context) : PopMenuAdapter<T>() {
        override fun bindItemView(itemView: View, `object`: T, position: Int) {
            val tv: TextView = itemView.findViewById<TextView>(R.id.tv_menu_item)!!
            tv.setText(`object`.toString())
            val divider: View = itemView.findViewById<View>(R.id.menu_divider)!!
            // Only the last row hides its divider; e.g. with 3 items, position 2 has none. With
            // items null, the last index counts as 0.
            divider.setVisibility(if (position == (items?.size ?: 1) - 1) View.GONE else View.VISIBLE)
        }

        override fun createItemView(): View {
            return LayoutInflater.from(context).inflate(R.layout.default_popmenu_layout, null)
        }

        override fun onItemSelected(view: View, item: T, position: Int) {}
    }

    interface ItemClickListener<T> {
        fun onItemClick(itemView: View, data: T, position: Int)
    }

    fun <T> showPopMenu(
        anchorView: View,
        xOffsetInPixels: Int,
        yOffsetInPixels: Int,
        gravity: Int,
        popView: PopMenuView<T>,
        popMenuAdapter: PopMenuAdapter<T>
    ): PopMenuView<T> {
        popView.setAdapter(popMenuAdapter)
        // This must come after setAdapter, because onDataChanged reaches the window only through
        // the link that attach sets.
        popMenuAdapter.onDataChanged()
        popView.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popView.height = ViewGroup.LayoutParams.WRAP_CONTENT
        try {
            // A failure while showing is printed, and the window is still returned.
            popView.showAsDropDown(anchorView, xOffsetInPixels, yOffsetInPixels, gravity)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return popView
    }

    fun <T> showBelowAnchor(anchorView: View, popMenuAdapter: PopMenuAdapter<T>) {
        // Offsets are 6 dp in x and -2 dp in y; e.g. at 3 px per dp that gives 18 and -6.
        showPopMenu(
            anchorView, offsetUnit * 6, offsetUnit * -2, Gravity.BOTTOM,
            PopMenuView<T>(anchorView.context), popMenuAdapter
        )
    }

    fun showStringMenu(
        anchorView: View,
        dataList: List<String>,
        listener: ItemClickListener<String>
    ) {
        val adapter = object : DefaultPopMenuAdapter<String>(anchorView.context) {
            override fun onItemSelected(view: View, item: String, position: Int) {
                listener.onItemClick(view, item, position)
            }
        }
        adapter.items = dataList
        showBelowAnchor(anchorView, adapter)
    }

    companion object {
        private val instanceHolder = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PopMenuManager()
        }
        val instance: PopMenuManager by instanceHolder
    }
}

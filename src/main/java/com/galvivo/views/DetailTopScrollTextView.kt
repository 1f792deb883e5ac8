/*
 * Shows configured lines of text as a single-line marquee bar above a list. After inflation it
 * reads the stored config and, only when the switch is on and texts exist, becomes visible, hands
 * the items to the base scroller and pads the list. Tapped items come back through onResult,
 * because the view registers itself as the callback.
 */
package com.galvivo.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dytiantang.one.R
import com.galvivo.request.net.data.ConfigDetailTopTextModel
import com.galvivo.views.scroll_text.ScrollItem
import com.galvivo.views.scroll_text.ScrollItemFlowView
import com.galvivo.views.scroll_text.ScrollTextView

import app.common.CollectionUtils
import app.common.ResultCallback

import app.filter.AppInfoUtils
import app.filter.DensityUtils

class DetailTopScrollTextView : ScrollTextView, ResultCallback {
    override fun isFocused(): Boolean {
        return true
    }

    override fun isScrollEnabled(): Boolean {
        return false
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Pixels per dp, used to scale every padding below.
        density = DensityUtils.dp2px(context, 1)
    }

    // Leaves room above the list for the scrolling bar while it is shown.
    var recyclerView: RecyclerView? = null
        set(value) {
            field = value

            // Adds 40 dp of top padding, so with density 3 that is 120 px. If the list is set
            // while the bar is still hidden, onFinishInflate applies the padding instead.
            if (visibility == View.VISIBLE) field?.setPadding(0, density * 40, 0, 0)
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        this.setCallback(this)

        val item = ConfigDetailTopTextModel.read() ?: return

        val isSwitchOn: Boolean = item.switchOn

        if (!isSwitchOn || CollectionUtils.isEmpty(item.txts)) {
            return
        }

        visibility = View.VISIBLE

        val items = ArrayList<ScrollItem>()

        item.txts.forEach {
            items.add(ScrollItem(it.txt, it.click))
        }
        // The interval is stored in seconds and converted to milliseconds, so 5 becomes 5000.
        setItems(items, 0, item.interval * 1000)

        // This only takes effect if the list was assigned before inflation finished; the setter
        // covers the later case.
        recyclerView?.setPadding(0, density * 40, 0, 0)
    }

    override fun getScrollItemFlowView(): ScrollItemFlowView {
        val logic = super.getScrollItemFlowView()

        logic.setPadding(density * 20, 0, density * 20, 0)

        // Int.MAX_VALUE as the repeat limit keeps the marquee looping as long as the text stays on
        // screen.
        logic.marqueeRepeatLimit = Int.MAX_VALUE

        logic.isFocusable = true
        logic.ellipsize = TextUtils.TruncateAt.MARQUEE
        logic.setSingleLine()
        logic.textSize  = 12f
        logic.setTextColor(resources.getColor(R.color.color_black))
        logic.isFocusableInTouchMode = true
        logic.setHorizontallyScrolling(true)

        return logic
    }

    override fun onItemRemoved() {
        super.onItemRemoved()
        // Puts marquee ellipsizing back on each TextView child once an item is removed, while
        // onItemShown clears it for as long as an item is shown.
        for (i in 0 until this.childCount) {
            val child = this.getChildAt(i)
            if (child !is TextView) continue

            child.ellipsize = TextUtils.TruncateAt.MARQUEE
        }
    }

    override fun onItemShown() {
        super.onItemShown()
        for (i in 0 until this.childCount) {
            val child = this.getChildAt(i)
            if (child !is TextView) continue

            child.ellipsize = null
        }
    }

    override fun onResult(code: Int, data: Any?) {
        if (data != null) {
            // The data must be a ScrollItem or the cast throws, and the result code is ignored.
            val item = data as ScrollItem
            AppInfoUtils.handleClick(context, item.click as String?)
        }
    }

    private val density: Int
}

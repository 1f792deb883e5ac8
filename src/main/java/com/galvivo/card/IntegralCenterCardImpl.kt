/*
 * Displays one points-store item as a selectable card. onViewInflated caches the child views and
 * makes the container clickable. bindData fills the views from an IntegralGoodsBean and restores
 * the unselected look. onClick posts the bound item's position and data, then switches to the
 * selected background and label. The background is fetched from ResourceUtils each time, so
 * refresh reapplies it.
 */
package com.galvivo.card

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.ResourceUtils
import com.dytiantang.one.R
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.request.net.data.IntegralGoodsBean

class IntegralCenterCardImpl(context: Context?) : AbsCardItemView(context), View.OnClickListener {
    private var titleView: TextView? = null
    private var awardView: TextView? = null
    private var labelView: TextView? = null
    private var descView: TextView? = null
    private var containerLayout: ConstraintLayout? = null
    private var boundItem: CardItemData? = null
    override fun getLayoutId(): Int = R.layout.card_integral_center_item

    override fun refresh() {
        super.refresh()
        if (containerLayout != null)
            containerLayout!!.setBackground(ResourceUtils.getCardBackground())
    }

    override fun onViewInflated(view: View?) {
        if (view != null) {
            titleView = view.findViewById<TextView>(R.id.integral_title)
            awardView = view.findViewById<TextView>(R.id.integral_award)
            labelView = view.findViewById<TextView>(R.id.integral_label)
            descView = view.findViewById<TextView>(R.id.integral_desc)
            containerLayout = view.findViewById<ConstraintLayout>(R.id.integral_container)
            containerLayout?.setOnClickListener(this)
        }
    }

    override fun bindData(item: CardItemData?) {
        if (item != null) {
            boundItem = item
            // This cast throws if the item's data is not an IntegralGoodsBean. A null item skips
            // the block and leaves the previous binding shown.
            val record = item.data as IntegralGoodsBean
            // Resets the normal background and hides the label, so a card clicked before rebinding
            // shows as unselected again.
            containerLayout?.setBackground(ResourceUtils.getCardBackground())
            labelView?.visibility = View.GONE
            awardView?.text = record.point.toString()
            titleView?.setText(record.goodsName)
            descView?.setText(record.describe)
        }
    }

    override fun onClick(v: View?) {
        // The event is posted only after bindData has run with a non-null item, but the selected
        // look is applied either way.
        boundItem?.let { postEventWithData(it.position, it.data) }
        containerLayout?.setBackground(ResourceUtils.getSelectedCardBackground())
        labelView?.visibility = View.VISIBLE
        labelView?.text = context.getString(R.string.integral_card_item_label_selected)
    }
}

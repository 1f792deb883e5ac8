/*
 * Renders one points-history entry. bindData fills the title, the formatted time and a signed
 * point amount, choosing the icon and text colour by entry type, and re-tints the card background.
 * tintBackground recolours one layer of the card's state-list background with the skin's card
 * colour. refresh calls tintBackground again, so a skin change reaches cards already on screen.
 * onViewInflated must run first, because every bind writes through the view fields it sets.
 */
package com.galvivo.card

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.AppContext
import com.dytiantang.one.R
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.request.net.data.IntegralDetailsBean
import app.skin2.SkinManager
import java.text.SimpleDateFormat

class IntegralDetailsCardImpl(context: Context?) : AbsCardItemView(context) {
    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var timeView: TextView? = null
    private var detailsView: TextView? = null
    private var cardLayout: ConstraintLayout? = null
    private var boundItem: CardItemData? = null
    override fun getLayoutId(): Int = R.layout.card_integral_details

    private fun tintBackground() {
        try {
            // mutate gives this view its own drawable state, so the colour filter does not spread
            // to other views sharing the same background resource.
            cardLayout?.background?.mutate()?.let { background ->
                if (background is StateListDrawable) {
                    // From API 29 the drawable of the first state is read by index; older versions
                    // use the currently shown drawable. Either way, a GradientDrawable at layer
                    // index 1 is filtered with SRC_IN, so its shape stays and its colour is
                    // replaced.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        (background.getStateDrawable(0) as LayerDrawable)?.getDrawable(1)
                            ?.let { layer ->
                                if (layer is GradientDrawable) {
                                    layer.setColorFilter(
                                        SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_card_bg_color),
                                        android.graphics.PorterDuff.Mode.SRC_IN
                                    )
                                }
                            }
                    } else {
                        (background.current as LayerDrawable)?.getDrawable(1)?.let { layer ->
                            if (layer is GradientDrawable) {
                                layer.setColorFilter(
                                    SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_card_bg_color),
                                    android.graphics.PorterDuff.Mode.SRC_IN
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun refresh() {
        super.refresh()
        tintBackground()
    }

    override fun onViewInflated(view: View?) {
        if (view != null) {
            iconView = view.findViewById<ImageView>(R.id.icon)
            titleView = view.findViewById<TextView>(R.id.title)
            timeView = view.findViewById<TextView>(R.id.time)
            detailsView = view.findViewById<TextView>(R.id.details)
            cardLayout = view.findViewById<ConstraintLayout>(R.id.integral_detail_card_layout)
        }
    }

    override fun bindData(item: CardItemData?) {
        if (item != null) {
            boundItem = item
            val record = item.data as IntegralDetailsBean
            titleView?.text = record.mark
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // create_time is taken as seconds and scaled to milliseconds, e.g. 1700000000 becomes
            // 1700000000000, before formatting in the device's default time zone.
            timeView?.text = format.format(record.create_time * 1000L)
            tintBackground()
            // Type 1 shows a gain with a plus sign and type 2 a deduction with a minus sign, so
            // point 50 with type 2 shows -50. Any other type keeps the icon, colour and text left
            // by the previous binding.
            when (record.type) {
                1 -> {
                    iconView?.setImageResource(R.mipmap.add_integral)
                    detailsView?.setTextColor(context.resources
                        .getColor(R.color.color_FF1C1C))
                    detailsView?.text = "+" + record.point
                }
                2 -> {
                    iconView?.setImageResource(R.mipmap.reduce_integral)
                    detailsView?.setTextColor(context.resources
                        .getColor(R.color.color_ff999999))
                    detailsView?.text = "-" + record.point
                }
            }
        }
    }
}

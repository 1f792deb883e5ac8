/*
 * A grid card for one theme that shows its picture and name and marks whether it is the current
 * theme. onViewInflated finds the views and sets the container width to half of the screen width
 * left after spacing. bindData fills in the image and label and picks selected or unselected
 * backgrounds from ThemeManager. Tapping the image marks the card selected, posts an event and
 * asks ThemeManager to switch themes. refresh retints the label background with the skin colour.
 */
package com.galvivo.card

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dytiantang.one.R
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.module.theme.ThemeManager
import com.galvivo.request.net.data.ThemeBean

import app.common.AppContext
import app.common.ImageLoader

import app.filter.DensityUtils

import util.AdSizeHelper

import graphics.ClientInfo

import app.skin2.SkinManager

class ThemeCenterCardImpl @JvmOverloads constructor(
    context: Context?
) : AbsCardItemView(context), View.OnClickListener{
    private var themeImage: ImageView? = null
    private var themeLabel: TextView? = null
    private var themeBean: ThemeBean? = null
    private var cardItemData: CardItemData? = null
    private var container: ConstraintLayout? = null

    /**
     * Tints whatever label background is set, whether selected or unselected.
     */
    override fun refresh() {
        super.refresh()
        themeLabel?.background?.let { ClientInfo.setTint(it, SkinManager.getInstance().getColor(AppContext.getContext(),
            R.color.skin_default_focous_text_color
        )) }
    }

    override fun getLayoutId(): Int {
        return R.layout.card_theme_center_item
    }

    override fun onViewInflated(view: View?) {
        // Without a view, no views are found and no width is set.
        view ?: return
        themeImage = view?.findViewById(R.id.theme_img)
        themeLabel = view?.findViewById(R.id.theme_label)
        container = view?.findViewById(R.id.theme_item_container)
        themeImage?.setOnClickListener(this)

        val spaceOffset = DensityUtils.dp2px(context, 8 + 24)
        // In total, 40 dp of spacing is removed before halving. For example, a 1080 px screen at
        // density 3 gives (1080 - 96 - 24) / 2 = 480 px.
        val width = (AdSizeHelper.getScreenWidth() -  spaceOffset - DensityUtils.dp2px(context, 8)) / 2

        // This local name shadows the view's context. The cast throws if the container's parent
        // gives params of another type.
        val context = container?.layoutParams
        (context as FrameLayout.LayoutParams).let {
            it.width = width
            container?.layoutParams = it
        }


    }

    override fun bindData(item: CardItemData?) {
        // A null item leaves the card showing its previous content.
        item?:return
        cardItemData = item
        // Data that is not a ThemeBean throws here.
        val bean = item?.data as ThemeBean
        themeBean = bean
        ImageLoader.loadCached(themeImage,bean.picLink)
        themeLabel?.text = bean.name
        //正常状态而且不是使用皮肤
        if (!ThemeManager.getInstance().isCurrentTheme(themeBean)) {
            // The selected look is rebuilt on every bind, so a recycled card does not keep another
            // theme's highlight.
            container?.background = null
            themeLabel?.setBackgroundResource(R.drawable.bg_card_theme_label_unselected)
        } else {
            container?.setBackgroundResource(R.drawable.bg_card_item_use)
            themeLabel?.setBackgroundResource(R.drawable.bg_card_theme_label_selected)
            // The tint comes after setBackgroundResource, because that call replaces the drawable
            // to be tinted.
            themeLabel?.background?.let { ClientInfo.setTint(it, SkinManager.getInstance().getColor(AppContext.getContext(),
                R.color.skin_default_focous_text_color
            )) }
        }
    }

    override fun onClick(v: View?) {
    if (v != null){
        // The card shows as selected before switchTheme is called.
        container?.setBackgroundResource(R.drawable.bg_card_item_use)
        themeLabel?.setBackgroundResource(R.drawable.bg_card_theme_label_selected)
        themeLabel?.background?.let { ClientInfo.setTint(it, SkinManager.getInstance().getColor(AppContext.getContext(),
            R.color.skin_default_focous_text_color
        )) }
        if (cardItemData!=null){
            // Event 1001 is posted only once an item has been bound.
            postEvent(1001)
        }
        // If no item has been bound, the position passed is -1.
        ThemeManager.getInstance().switchTheme(AppContext.getContext(),themeBean,cardItemData?.position?:-1)
    }
    }
}

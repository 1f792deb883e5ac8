/*
 * Shows the theme list as a two-column grid of cards loaded from a fixed endpoint, 30 items per
 * page, by overriding hooks of BaseListActivity. The overrides supply the endpoint, page size,
 * grid layout manager, card factory and a parser that turns each JSON response into cards that all
 * share one type. loadNextPage looks up the header views and attaches the scroll listener,
 * onInitData colours those views from SkinManager, and onPause detaches the listener again. A card
 * event of type 1001 and reloadData both make the adapter redraw its cards.
 */
package com.galvivo.module.theme

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.AppContext
import app.common.ResourceUtils
import app.home.ui.CardViewFactory
import com.dytiantang.one.R
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.CardView2
import com.galvivo.base.BaseListActivity
import com.galvivo.feature.skin.widget.SkinStatefulLayout
import com.galvivo.request.net.data.RespThemeCenter
import launcher.ActivityLauncher
import json.JsonHelper
import app.skin2.SkinManager

class ThemeCenterActivity : BaseListActivity(), View.OnClickListener {
    private var backButton: ImageView? = null
    private var titleView: TextView? = null
    private var dividerView: View? = null
    private var stateLayout: SkinStatefulLayout? = null
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    private var selectedIndex = -1
    private val mOnScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }
    }

    override fun reloadData() {
        super.reloadData()
        // After the base reload, asks the adapter to refresh so the visible cards rebind to the
        // current data.
        listHelper?.getAdapter()?.notifyDataChanged()
    }

    override fun isCacheEnabled(): Boolean {
        return false
    }

    override fun onCardEvent(eventType: Int, data: Any?, cardView: AbsCardItemView?) {
        val helper = listHelper
        // Only event type 1001 is handled; any other type, or a missing list helper, is ignored.
        if (helper == null || eventType != 1001) {
            return
        }
        val adapter: RecyclerView.Adapter<*> = helper.getAdapter() ?: return
        adapter.notifyDataSetChanged()
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    /**
     * Besides wiring the header, this attaches mOnScrollListener, which onPause later removes.
     */
    override fun loadNextPage() {
        dividerView = findViewById<View>(R.id.tv_line)
        stateLayout = findViewById<SkinStatefulLayout>(R.id.layout_state)
        backButton = findViewById<ImageView>(R.id.image_back)
        backButton?.setOnClickListener(this)
        titleView = findViewById<TextView>(R.id.tv_title)
        // The title comes from a fixed string resource, not from the response.
        titleView?.setText(R.string.theme_center)
        views.recyclerView.addOnScrollListener(mOnScrollListener)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_theme_center_list
    }

    override fun getRequestUrl(): String {
        return "/api/ex/v3/theme/list"
    }

    override fun getPageSize(): Int {
        // With the two-column grid from getLayoutManager, a full page of 30 themes fills 15 rows.
        return 30
    }

    override fun parseItems(jsonString: String?): List<CardItemData> {
        val items: MutableList<CardItemData> = ArrayList()
        val themes: RespThemeCenter? = JsonHelper.getInstance().fromJson(jsonString, RespThemeCenter::class.java)
        // Unparseable JSON or a response with no data yields an empty list instead of throwing.
        if (themes == null || themes.getData() == null) {
            return items
        }
        val count: Int = themes.getData().size
        for (i in 0 until count) {
            // Every theme entry is wrapped with the same card type 68, keeping the order of the
            // response.
            items.add(CardItemData(68, themes.getData().get(i)))
        }
        return items
    }

    override fun onInitData() {
        super.onInitData()
        dividerView?.setBackgroundColor(
            SkinManager.getInstance().getColor(
                AppContext.getContext(),
                R.color.skin_default_page_title_divider_bg_color
            )
        )
        titleView?.setTextColor(
            SkinManager.getInstance().getColor(
                AppContext.getContext(),
                R.color.skin_default_maintitle_text_color
            )
        )
        val src: Drawable? = backButton?.getDrawable()
        // The back icon is tinted with the title text colour using SRC_IN, so it keeps its shape
        // but takes the title's colour.
        src?.setColorFilter(
            SkinManager.getInstance().getColor(
                AppContext.getContext(),
                R.color.skin_default_maintitle_text_color
            ), PorterDuff.Mode.SRC_IN
        )
        // The page background may be a gradient or a single colour, chosen by the skin resources
        // passed here.
        stateLayout?.let {
            ResourceUtils.applyGradientBackground(
                it,
                R.id.skin_default_page_bg_gradient_switch,
                R.color.skin_default_page_bg_color,
                R.id.skin_default_page_bg_gradient_direction,
                R.color.skin_default_page_bg_gradient_start,
                R.color.skin_default_page_bg_gradient_end
            )
        }
    }

    override fun getCardFactory(): CardFactory<*, out CardView2<*>> {
        return CardViewFactory.getInstance()
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 2)
    }

    override fun onClick(v: View?) {
        // A null view maps to -1, which matches no id, so nothing happens; only the back button
        // closes the activity.
        when (if (v != null) v.getId() else -1) {
            R.id.image_back -> finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    public override fun onLoadFinished() {
        super.onLoadFinished()
    }

    override fun onPause() {
        super.onPause()
        // Detaches the listener that loadNextPage attached, after checking that the list view
        // exists.
        if (views.recyclerView != null) {
            views.recyclerView.removeOnScrollListener(mOnScrollListener)
        }
    }

    companion object {
        /**
         * Accepts any Context; the intent carries no extras, so the screen always opens on the
         * full theme list.
         */
        fun start(context: Context) {
            val intent = Intent(context, ThemeCenterActivity::class.java)
            ActivityLauncher.startActivity(context, intent)
        }
    }
}

/*
 * Shows the user's points history as a pull-to-refresh list loaded from UserApi.pointListUrl, with
 * paging sent as page and rows parameters. Each parsed record becomes a card from CardViewFactory.
 * Skin colors for the title bar, the divider and the page background are applied in onInitData,
 * and a skin change redraws and refreshes the list. A first-page load error shows the empty state,
 * and the back image finishes the activity.
 */
package com.galvivo.module.integral

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dytiantang.one.R
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItemData
import com.galvivo.base.BaseListActivity
import com.galvivo.feature.skin.widget.SkinStatefulLayout
import com.galvivo.request.net.data.RespIntegralDetailsListCenter
import user.api.UserApi
import app.home.ui.CardViewFactory
import app.common.AppContext
import app.common.ResourceUtils
import launcher.ActivityLauncher
import json.JsonHelper
import app.skin2.SkinManager

/**
 * 描述 积分明细列表
 */
class IntegralDetailsListActivity : BaseListActivity(), View.OnClickListener {
    private var titleView: TextView? = null
    private var backImage: ImageView? = null
    private var dividerLine: View? = null
    /**
     * Stateful container that shows the empty view and also carries the page background.
     */
    private var stateLayout: SkinStatefulLayout? = null

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun onSkinChanged() {
        super.onSkinChanged()
        // Marks the adapter's data as changed and then refreshes it. Nothing happens when
        // listHelper or its adapter is null.
        listHelper?.apply {
            listAdapter?.let {
                it.notifyDataChanged()
                it.refresh()
            }
        }
    }

    override fun onLoadError(curPage: Int, error: Throwable?) {
        super.onLoadError(curPage, error)
        // Only a failure on the first page shows the empty view; later page failures keep the
        // loaded records.
        if (curPage == 1) {
            stateLayout?.showEmpty()
        }
    }

    override fun initPage(savedInstanceState: Bundle?) {
        super.initPage(savedInstanceState)
    }

    override fun initView() {
        stateLayout = findViewById<SkinStatefulLayout?>(R.id.layout_state)
        dividerLine = findViewById<View?>(R.id.tv_line)
        backImage = findViewById<ImageView?>(R.id.image_back)
        backImage?.setOnClickListener(this@IntegralDetailsListActivity)
        titleView = findViewById<TextView?>(R.id.tv_title)
        titleView?.setText(R.string.integral_details)
    }

    override fun getPageParamsNames(): Array<out String> {
        // Paging query parameter names: page and rows.
        return arrayOf("page", "rows")
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_integral_details_list
    }

    override fun parseItems(json: String?): MutableList<CardItemData> {
        val items = mutableListOf<CardItemData>()
        // A null parse result or missing data yields an empty list. Each record is wrapped in
        // CardItemData with the constant 70.
        JsonHelper.getInstance().fromJson(json, RespIntegralDetailsListCenter::class.java)
            ?.let {
                it.data?.let { card ->
                    for (i in card.indices) {
                        items.add(CardItemData(70,
                            card[i]))
                    }
                }

            }
        return items
    }

    /**
     * Reads skin colors after the base data setup. These are not reapplied in onSkinChanged, which
     * only refreshes the list.
     */
    override fun onInitData() {
        super.onInitData()
        val context = AppContext.getContext()
        val resourceLoader = SkinManager.getInstance()
        // 标题栏
        val titleBarTextColor = resourceLoader.getColor(context,
            R.color.skin_default_maintitle_text_color)
        titleView?.setTextColor(titleBarTextColor)
        // The back icon is tinted with the title text color; SRC_IN keeps the icon's shape and
        // replaces its color.
        backImage?.drawable?.setColorFilter(titleBarTextColor, PorterDuff.Mode.SRC_IN)
        // 标题分割线
        val pageTitleDividerColor = resourceLoader.getColor(context,
            R.color.skin_default_page_title_divider_bg_color)
        dividerLine?.setBackgroundColor(pageTitleDividerColor)
        //积分明细背景设置
        stateLayout?.let {
            // The skin supplies a switch and a direction that decide between a flat color and a
            // start-to-end gradient on the state layout.
            ResourceUtils.applyGradientBackground(it,
                R.id.skin_default_page_bg_gradient_switch,
                R.color.skin_default_page_bg_color,
                R.id.skin_default_page_bg_gradient_direction,
                R.color.skin_default_page_bg_gradient_start,
                R.color.skin_default_page_bg_gradient_end)
        }
    }

    override fun getCardFactory(): CardFactory<*, *> {
        return CardViewFactory.getInstance()
    }

    override fun getRequestUrl(): String {
        return UserApi.pointListUrl
    }

    override fun onClick(v: View?) {
        // Only the back image finishes the activity; clicks from any other view are ignored.
        if (v?.id == R.id.image_back) {
            finish()
        }
    }

    companion object {
        /**
         * Opens the points history from any Context through ActivityLauncher; the points center
         * uses it for its "more" title.
         */
        fun start(context: Context) {
            val intent = Intent(context, IntegralDetailsListActivity::class.java)
            ActivityLauncher.startActivity(context, intent)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

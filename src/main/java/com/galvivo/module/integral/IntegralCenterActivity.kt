/*
 * Shows the points center: a header with the user's avatar, nickname, points balance and first
 * pending task, above a three-column grid of redeemable goods that BaseListActivity loads page by
 * page from UserApi.skuListUrl. Tapping a card stores it through onCardEvent, and the redeem
 * button sends that goods id to exchangeGoods. User info is fetched on every onResume and again
 * after a successful exchange, so the balance follows the server. Skin colors and backgrounds are
 * applied once in initView and again on each skin change.
 */
package com.galvivo.module.integral

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dytiantang.one.R
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItemData
import com.galvivo.base.BaseListActivity
import com.galvivo.request.net.data.IntegralGoodsBean
import com.galvivo.request.net.data.IntegralUserInfoBean
import com.galvivo.request.net.data.RespIntegralSkuList
import com.galvivo.request.utils.ApiRepository
import com.galvivo.request.utils.RequestCallback
import com.galvivo.request.utils.ShopApi
import com.galvivo.user.UserProvider
import com.galvivo.views.GridSpacingIntegralItemDecoration
import com.galvivo.views.widgets.CustomRoundImageView
import com.galvivo.views.widgets.ToastHelper
import app.ads.MaxAdsManager
import user.api.UserApi
import app.home.ui.CardViewFactory
import app.common.AppContext
import app.common.ImageLoader
import app.common.ResourceUtils
import app.filter.DensityUtils
import launcher.ActivityLauncher
import json.JsonHelper
import app.skin2.SkinManager

/**
 * 描述 积分中心列表
 */
class IntegralCenterActivity : BaseListActivity(), View.OnClickListener {

    private var avatarImage: CustomRoundImageView? = null
    private var titleView: TextView? = null
    private var nicknameView: TextView? = null
    private var pointsView: TextView? = null
    private var redeemButton: Button? = null
    private var integralView: TextView? = null
    private var moreTitleView: TextView? = null
    /**
     * Goods from the last card event. It stays null until a card is tapped, and redeemGoods does
     * nothing while it is null.
     */
    private var selectedGoods: IntegralGoodsBean? = null
    private var taskNameView: TextView? = null
    private var taskDescView: TextView? = null
    private var getPointsButton: Button? = null
    /**
     * Index of the selected card, taken from onCardEvent's action argument; -1 means nothing has
     * been picked yet.
     */
    private var selectedPosition = -1
    private var bottomLayout: LinearLayout? = null
    private var pointCenterLayout: FrameLayout? = null


    /**
     * 处理卡片点击事件：刷新上一次选中的条目，并记录当前选中的商品
     */
    override fun onCardEvent(action: Int, data: Any?, view: AbsCardItemView?) {
        // selectedPosition only changes when listHelper is non-null, but selectedGoods below is
        // set either way.
        listHelper?.apply {
            val position = selectedPosition
            if (position >= 0 && position != action) {
                // The previous card is redrawn at selectedPosition + 1, so adapter positions run
                // one ahead of card indexes. For example, moving from card 2 to card 5 refreshes
                // adapter item 3. Tapping the same card again refreshes nothing.
                adapter?.notifyItemChanged(selectedPosition + 1)
            }
            selectedPosition = action
        }
        // data must be an IntegralGoodsBean; a null or any other value makes this cast throw.
        selectedGoods = data as IntegralGoodsBean
    }

    /**
     * 用户信息绑定
     */
    private fun bindUserInfo(info: IntegralUserInfoBean?) {
        // A null info leaves every view as it was.
        if (info != null) {
            avatarImage?.let {
                ImageLoader.loadAvatar(it, info.avatar)
            }
            integralView?.visibility = View.VISIBLE
            val user = UserProvider.getInstance().userInfo

            // 昵称
            val nickName: String? = if (!TextUtils.isEmpty(info.nickname)) {
                info.nickname
            } else {
                user?.user?.username
            }
            nicknameView?.text = nickName

            // 积分详情
            pointsView?.text = info.point.toString()

            // 待完成的任务
            if (info.task_list.isNotEmpty()) {
                // Only the first task is shown, and its id is passed to IntegralTaskManager.
                val taskInfo = info.task_list[0]

                taskNameView?.text = taskInfo?.name
                taskDescView?.text = taskInfo?.describe

                // 记录当前任务 id
                IntegralTaskManager.getInstance().setPageIndex(info.task_list[0].id)
            }
        }
    }

    /**
     * 商品兑换
     */
    private fun redeemGoods() {
        // Without a selected goods the click does nothing. Failures go to the default
        // RequestCallback handling.
        selectedGoods?.let {
            ApiRepository.getInstance().exchangeGoods(it.goodsId.toString(),
                object : RequestCallback<String>() {
                    override fun onSuccess(data: String) {
                        super.onSuccess(data)
                        ToastHelper.getInstance().showToast("兑换成功")
                        // Reloading user info refreshes the shown balance after points were spent.
                        loadUserInfo()
                        IntegralTaskManager.getInstance().loadUserPowers(null) //刷新权益
                    }
                })
        }
    }

    /**
     * 加载用户信息
     */
    private fun loadUserInfo() {
        ShopApi.getInstance().loadIntegralUserInfo(
            object : RequestCallback<IntegralUserInfoBean>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed user-info request switches the page's stateful layout to its empty
                    // view.
                    views?.statefulLayout?.showEmpty()
                }

                override fun onSuccess(data: IntegralUserInfoBean) {
                    super.onSuccess(data)
                    bindUserInfo(data)
                }
            })
    }

    /**
     * Called from initView and onSkinChanged. Each call rebuilds the button backgrounds and
     * recolors views from the current skin, skipping any view field that is still null.
     */
    override fun applySkin() {
        // 返回按钮
        findViewById<ImageView?>(com.dytiantang.one.R.id.skin_points_back)?.let {
            val color = SkinManager.getInstance().getColor(AppContext.getContext(),
                R.color.skin_points_maintitle_text_color)
            it.drawable?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
        redeemButton?.setBackground(ResourceUtils.createRedeemButtonBackground())
        //积分中心页面背景
        pointCenterLayout?.let {
            ResourceUtils.applyGradientBackground(it,
                R.id.skin_points_page_bg_gradient_switch,
                R.color.skin_points_page_bg_color,
                R.id.skin_points_page_bg_gradient_direction,
                R.color.skin_points_page_bg_gradient_start,
                R.color.skin_points_page_bg_gradient_end)
        }

        //立即领取的背景
        getPointsButton?.setBackground(ResourceUtils.createGetPointsButtonBackground())
        //底部兑换的颜色
        bottomLayout?.setBackgroundColor(
            SkinManager.getInstance().getColor(AppContext.getContext(),
                R.color.skin_points_bottom_float_bg_color))
        //状态栏样式
        val themeType = SkinManager.getInstance().getInt(R.id.skin_points_statusbar_text_hue_mode)
        // The bottom bar color is passed to updateStatusBar together with the skin's status bar
        // hue mode.
        val grayColor = SkinManager.getInstance().getColor(AppContext.getContext(),
            R.color.skin_points_bottom_float_bg_color)
        updateStatusBar(themeType, grayColor)
    }

    override fun onSkinChanged() {
        super.onSkinChanged()
        applySkin()
    }

    override fun isCacheEnabled(): Boolean {
        return false
    }

    override fun onLoadError(curPage: Int, error: Throwable?) {
        super.onLoadError(curPage, error)
        // Only a failure on the first page shows the empty view; failures on later pages leave the
        // screen alone.
        if (curPage == 1) {
            views?.statefulLayout?.showEmpty()
        }
    }

    override fun initPage(savedInstanceState: Bundle?) {
        super.initPage(savedInstanceState)
        // Preloads a points reward ad for this activity. onDestroy releases the reward ads.
        MaxAdsManager.getInstance().preloadPointsRewardAd(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        //底部兑换栏
        bottomLayout = findViewById<LinearLayout?>(R.id.points_bottom_layout)
        titleView = findViewById<TextView?>(R.id.tv_title)
        integralView = findViewById<TextView?>(R.id.integral)
        // The back icon is wired to onClick, which finishes only when the clicked id equals
        // R.id.skin_points_back.
        findViewById<ImageView?>(com.dytiantang.one.R.id.skin_points_back)?.setOnClickListener(this)
        titleView?.setText(R.string.Integral_center)
        pointCenterLayout = findViewById<FrameLayout?>(R.id.point_center_layout)
        avatarImage = findViewById<CustomRoundImageView?>(R.id.iv_thumb)
        nicknameView = findViewById<TextView?>(R.id.integral_user_name)
        pointsView = findViewById<TextView?>(R.id.integral_number)
        redeemButton = findViewById<Button?>(R.id.integral_redeem)
        views.recyclerView.addOnScrollListener(mOnScrollListener)

        //兑换操作
        redeemButton?.setOnClickListener { redeemGoods() }
        moreTitleView = findViewById<TextView?>(R.id.tv_title_more)
        moreTitleView?.visibility = View.VISIBLE
        moreTitleView?.setText(R.string.integral_details)

        //积分明细
        moreTitleView?.setOnClickListener { v -> IntegralDetailsListActivity.start(this@IntegralCenterActivity) }
        // Spacing between grid cells is 8dp, converted to pixels for the current density.
        val decoration = GridSpacingIntegralItemDecoration(
            DensityUtils.dp2px(
                AppContext.getContext(), 8))
        views.recyclerView.addItemDecoration(decoration)
        // Runs after the views above are looked up, because applySkin reaches them only through
        // these fields.
        applySkin()
    }

    override fun getPageSize(): Int {
        // 30 goods per page fill ten rows of the three-column grid.
        return 30
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_integral_center_list
    }

    override fun parseItems(json: String?): MutableList<CardItemData> {
        val items = mutableListOf<CardItemData>()
        // A null parse result or missing data yields an empty list. Each goods item is wrapped in
        // CardItemData with the constant 69.
        JsonHelper.getInstance().fromJson(json, RespIntegralSkuList::class.java)?.let {
            it.data?.let { goodsList ->
                for (i in goodsList.indices) {
                    items.add(CardItemData(69, goodsList[i]))
                }
            }
        }
        return items
    }

    override fun getCardFactory(): CardFactory<*, *> {
        return CardViewFactory.getInstance()
    }

    override fun getHeaderView(): View {
        // Inflated without a parent. The task views and the get-points button are only assigned
        // once this runs, and bindUserInfo skips them while they are null.
        val headerView = LayoutInflater.from(this)
            .inflate(R.layout.layout_integral_header_view, null)
        getPointsButton = headerView.findViewById<Button>(R.id.get_points)
        taskNameView = headerView.findViewById<TextView>(R.id.title)
        taskDescView = headerView.findViewById<TextView?>(R.id.desc)
        // The get-points button hands this activity to IntegralTaskManager to request a reward ad.
        getPointsButton?.setOnClickListener { IntegralTaskManager.getInstance().requestRewardAd(this) }
        return headerView
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 3)
    }

    override fun getRequestUrl(): String {
        return UserApi.skuListUrl
    }

    /**
     * Both callbacks are empty. initView adds this listener and onPause removes it.
     */
    private val mOnScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.skin_points_back) {
            finish()
        }
    }

    companion object {
        /**
         * Opens the points center from any Context through ActivityLauncher.
         */
        fun start(context: Context) {
            val intent = Intent(context, IntegralCenterActivity::class.java)
            ActivityLauncher.startActivity(context, intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        MaxAdsManager.getInstance().releaseRewardAds()
    }

    override fun onPause() {
        super.onPause()
        views.recyclerView?.removeOnScrollListener(mOnScrollListener)
    }

    override fun onResume() {
        super.onResume()
        // Reloads user info on every resume, including the first one, so the balance is current
        // after returning from another screen.
        loadUserInfo()
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
    }
}

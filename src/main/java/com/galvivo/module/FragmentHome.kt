package com.galvivo.module

import android.os.Bundle
import android.view.View
import app.ads.MaxAdsManager
import com.dytiantang.one.R
import com.galvivo.base.BaseFragment
import com.galvivo.card.FeedIndexDynamicCardWrapImpl
import com.galvivo.request.net.data.ConfigRanking

class FragmentHome : BaseFragment() {

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * 获取布局ID
     */
    public override fun getLayoutId2(): Int = R.layout.fragment_home

    /**
     * 视图准备就绪
     */
    public override fun onViewReady() {
        // The topic blocks take their topics from config when inflated and load the titles when
        // refreshed, as the VIP page does with its cards.
        rootView?.findViewById<FeedIndexDynamicCardWrapImpl>(R.id.layout_topics)?.refreshChildren()
    }

    /**
     * 清除视图缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 显示状态变化回调
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // The interstitial is requested only when the fragment becomes visible again; hiding it
        // shows nothing.
        super.onHiddenChanged(hidden)
        if (!hidden) {
            MaxAdsManager.getInstance().showHomeInterstitialAd(activity)
        }
    }

    /**
     * 视图创建完成回调
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ranking config is requested before the ad so the load starts as soon as the view
        // exists.
        ConfigRanking.getRankingConfig()

        MaxAdsManager.getInstance().showHomeInterstitialAd(activity)
    }

    /**
     * 视图销毁时的回调
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed view tree, so the cache must be emptied to avoid
        // handing them out later.
        clearViewCache()
    }
}

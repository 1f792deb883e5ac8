/*
 * Shows search recommendations, search history and a feed ad slot, and keeps retrying the ad while
 * its container stays collapsed. onViewReady binds the history card and, if the ad config has a
 * search-page feed entry, loads the ad and checks again a second later. If the container is still
 * short, scheduleRefresh starts a Timer whose RefreshTask reloads the ad each second until the
 * container is at least 10 pixels tall. The timer field is shared with RefreshTask and cleared by
 * cancelTimer, by onDestroyView or by the task itself.
 */
package com.galvivo.module.search;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.dytiantang.one.R;
import com.galvivo.base.BaseFragment;
import com.galvivo.card.SearchHistoryCardImpl;
import com.galvivo.card.SearchRecommendCardImpl;

import java.util.Timer;

import app.ads.MaxAdsManager;

public class FragmentSearchHistory extends BaseFragment implements View.OnClickListener {
    HistoryViews historyViews;

    /**
     * Holds the fragment's child views, looked up once from the root view in onViewReady.
     */
    class HistoryViews {
        SearchRecommendCardImpl recommendCard;
        SearchHistoryCardImpl historyCard;
        ScrollView scrollRoot;
        ViewGroup adContainer;

        HistoryViews(View view) {
            recommendCard = view.findViewById(R.id.search_recommend_card);
            historyCard = view.findViewById(R.id.search_history_card);
            scrollRoot = view.findViewById(R.id.layout_root);
            adContainer = view.findViewById(R.id.ad_feed_content);
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.fragment_search_history;
    }

    /**
     * 初始化视图完毕，可以赋值数据了，做为子类填充代码的钩子函数
     */
    @Override
    protected void onViewReady() {
        historyViews = new HistoryViews(getRootView());
        getRootView().setOnClickListener(this);
        historyViews.historyCard.bindData(null);

        if (!TextUtils.isEmpty(MaxAdsManager.getInstance().getAdConfig().getInfoFlow().searchPage)) {
            MaxAdsManager.getInstance().loadSearchPageFeedAd(getActivity(), historyViews.adContainer);

            // Waits one second after the first load so that the container has had time to lay out
            // before its height is checked.
            historyViews.adContainer.postDelayed(() -> scheduleRefresh(), 1000);
        }
    }

    private void scheduleRefresh() {
        // Under 10 pixels is taken as "ad not shown". The timer == null test keeps a second Timer
        // from starting.
        if (historyViews.adContainer.getHeight() < 10 && timer == null) {
            timer = new Timer();
            // The first run is 1000 ms after scheduling, and it then repeats every 1000 ms until
            // cancelled.
            timer.schedule(new RefreshTask(this), 1000, 1000);// 1S后启动任务，每1S一次
        }
    }

    Timer timer;

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void refreshHistory() {
        historyViews.historyCard.loadHistory();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer with the view, so RefreshTask does not keep reaching into views that are
        // gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

/*
 * Shows one tab of drama search results, filtered by the tag's category id, where -1 means all
 * categories. The host sets the keyword through search, or calls startSearch in pick mode; either
 * reloads page 1 through the base list helper. getRequestUrl stays null until then, so nothing
 * loads before a search. Results are wrapped as cards that carry the keyword. Paging is driven by
 * the outer NestedScrollView reaching its bottom. A feed ad goes into adLayout, and AdLoadTask,
 * run by adTimer, retries it every second while the slot stays under 10 px.
 */
package com.galvivo.module.search;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.model.proto.ApiResultProto;
import com.dytiantang.one.R;
import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.BaseResp;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.RespDrama;
import com.galvivo.request.utils.ResponseDecodeManager;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.home.ui.CardViewFactory;

import app.network.HttpUtils;

import app.event.BackEvent;

import app.common.DramaParser;
import app.common.LayoutModeHelper;

import json.JsonHelper;

import app.ads.MaxAdsManager;

import app.log2.Logger;

import org.greenrobot.eventbus.EventBus;

public class FragmentSearchPager extends PagerListFragment {


    /**
     * Empty until the first search. Empty means no searchKeys parameter and no request URL unless
     * searchActive is set.
     */
    private String keyword = "";
    private SearchEmptyLayout emptyLayout;
    private StatefulLayout stateLayout;
    /**
     * Package-private because AdLoadTask reads the slot's height and cancels and clears the timer.
     */
    ViewGroup adLayout;
    Timer adTimer;
    private Gson gson;
    private NestedScrollView scrollView;
    /**
     * Set by startSearch and never cleared, so afterwards the search URL is returned even with an
     * empty keyword.
     */
    private boolean searchActive;


    @Nullable
    @Override
    public List<CardItemData> parseResult(@NonNull ApiResultProto.ApiResult data) throws InvalidProtocolBufferException {
        // A failing code yields null instead of an empty list.
        if (HttpUtils.isSuccessCode((int) data.getCode())) {
            ArrayList<DramaBean> list = DramaParser.parseDramaList(data.getData());
            return toAdapterItems(list);
        }
        return null;
    }

    private List<CardItemData> toAdapterItems(ArrayList<DramaBean> dramaBeans) {
        List<CardItemData> items = new ArrayList<>();
        // A null list gives no cards, and each drama is stamped with the current keyword before it
        // is wrapped.
        if (dramaBeans == null) return items;
        for (DramaBean dramaBean : dramaBeans) {
            dramaBean.setKeyword(keyword);
            items.add(new CardItemData(9, dramaBean));
        }
        return items;
    }

    @Override
    public boolean isLastPage() {
        // Always reports that more pages may follow.
        return false;
    }

    @Override
    public void onLoadError(int type, Throwable error) {
        // Only types 0 and 1 replace the list with the retry page; for any type, the outer
        // progress started by search is ended.
        if (type == 0 || type == 1) {
            views2.statefulLayout.showError(this::retryLoad);
        }
        if (stateLayout != null) {
            stateLayout.showContent();
        }
    }

    private void retryLoad(View view) {
        // Retry restarts from page 1 with the same request parameters.
        views2.statefulLayout.showProgress();
        helper.loadPage(1, true);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_search_pager;
    }

    @Override
    public List<CardItemData> parseItems(String data) {
        List<CardItemData> items = new ArrayList<>();
        BaseResp response = new BaseResp(data);
        // A failed response is logged, its code is passed to the security-error prompt, and an
        // empty list is returned.
        if (!response.isSuccess()) {
            Logger.log("SecurityError","Search=showSecurityErrorTip="+ JsonHelper.getInstance().toJson(response));
            ResponseDecodeManager.INSTANCE.showSecurityError(response.getCode());
            return items;
        }
        RespDrama.DataBean dataBean = response.getData(RespDrama.DataBean.class, true);
        if (dataBean != null && dataBean.getList() != null) {
            for (DramaBean dramaBean : dataBean.getList()) {
                dramaBean.setKeyword(keyword);
                items.add(new CardItemData(9, dramaBean));
            }
        }
        return items;
    }

    @Override
    public boolean isRefreshOnStart() {
        return true;
    }

    @Override
    public void loadData() {
        gson = JsonHelper.getGson();
        emptyLayout = getRootView().findViewById(R.id.search_empty_layout);
        stateLayout = getRootView().findViewById(R.id.layout_state);
        adLayout = getRootView().findViewById(R.id.search_result_ad_layout);
        scrollView = getRootView().findViewById(R.id.nestedScrollView);
        // Nested scrolling is turned off so the outer NestedScrollView does the scrolling and its
        // listener can detect the bottom.
        views2.recyclerView.setNestedScrollingEnabled(false);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrolled2(v, scrollX, scrollY, oldScrollX, oldScrollY));

        // The ad is loaded only when the search-result feed slot is configured. One second later,
        // scheduleAdRetry checks whether it is showing.
        if (!TextUtils.isEmpty(MaxAdsManager.getInstance().getAdConfig().getInfoFlow().searchResultPage)) {
            MaxAdsManager.getInstance().loadSearchResultFeedAd(requireActivity(), adLayout);
            adLayout.postDelayed(this::scheduleAdRetry, 1000);
        }
        // A search that came before this page had its view (the first search, a tab not shown
        // yet) found no helper to load with: it loads now.
        if (getRequestUrl() != null) {
            search(keyword);
        }
    }

    private void onScrolled2(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        View contentView = v.getChildAt(0);
        // Bottom is reached when scrollY equals the content height minus the viewport: content
        // 3000 px in an 1800 px view triggers at scrollY 1200. Loading then asks for the helper's
        // current page number without a refresh.
        if (scrollY == contentView.getMeasuredHeight() - v.getMeasuredHeight()) {
            if (helper != null && helper.isCacheEnabled()) {
                helper.loadPage(helper.getPageNumber(), false);
            }
        }
    }

    private void scheduleAdRetry() {
        // Starts at most one timer, and only while the slot is under 10 px; it first fires after 1
        // s and then every second until AdLoadTask sees the slot grown or it is cancelled.
        if (adLayout.getHeight() < 10 && adTimer == null) {
            adTimer = new Timer();
            adTimer.schedule(new AdLoadTask(this), 1000L, 1000L);
        }
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public Map<String, String> getHeaderParams() {
        return getHeaders();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The column count follows the current layout mode setting.
        return new GridLayoutManager(getContext(), LayoutModeHelper.getInstance().getRankColumns());
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // tag.obj must hold an Integer. For example, a value of 3 sends typeId1="3", while -1
        // sends no category filter.
        if (((Integer) tag.obj) != -1) {
            params.put("typeId1", tag.obj + "");
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("searchKeys", keyword);
        }
        return params;
    }

    @Nullable
    @Override
    public String getRequestUrl() {
        if (searchActive) {
            return "/api/proto/v5/drama/search";
        }
        return tag != null && !TextUtils.isEmpty(keyword) ? "/api/proto/v5/drama/search" : null;
    }

    /**
     * Called from the host's releaseResources; clearing the field lets scheduleAdRetry start a new
     * timer later.
     */
    public void cancelAdTimer() {
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
    }

    /**
     * Keeps the current keyword, so in pick mode the request may carry only the category filter.
     */
    public void startSearch() {
        searchActive = true;
        if (stateLayout != null) {
            stateLayout.showProgress();
        }
        if (helper != null) {
            helper.loadPage(1, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ad retries once the view, and with it adLayout, is gone.
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        // The progress that search() shows ends with the load; the list's own stateful layout
        // shows the results or the empty page.
        if (stateLayout != null) {
            stateLayout.showContent();
        }
        // An empty result on the tab named 精선 posts BackEvent, which makes the host switch to its
        // web-search tab when it has one.
        if (helper.getCardItems().isEmpty() && tag.name.equals("精选")) {
            EventBus.getDefault().post(new BackEvent());
        }
    }

    public void search(String key) {
        if (stateLayout != null) {
            stateLayout.showProgress();
        }
        // A null key makes getRequestUrl null again unless searchActive is already set.
        keyword = key;
        if (emptyLayout != null) {
            emptyLayout.setKeyword(key);
        }
        // Without a helper the view isn't ready yet; loadData runs this search once it is.
        if (helper != null) {
            helper.loadPage(1, true);
        }
    }
}

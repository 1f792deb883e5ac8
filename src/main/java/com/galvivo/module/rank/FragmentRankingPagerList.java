/*
 * Shows the drama list for one ranking tab. setPagerTag gives the tab's category id, which is sent
 * as the "id" request parameter and used as the page cache key. A response arrives either as a
 * proto ApiResult or as a JSON body; both are turned into card items of kind 43, each carrying the
 * tab's rank id. When the first page is loaded from the network, its raw body is cached per
 * category, and getProtoUrl returns that cached page. Paging is off, so the list holds a single
 * page. loadData creates the view holder that the retry and error paths use.
 */
package com.galvivo.module.rank;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.base.model.proto.ApiResultProto;
import com.dytiantang.one.R;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.InvalidProtocolBufferException;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseListHelper;
import app.log2.Logger;
import com.galvivo.request.net.data.BaseResp;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.PageCacheManager;
import com.galvivo.request.utils.ResponseDecodeManager;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.fragment.PagerTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.home.ui.CardViewFactory;
import app.network.HttpUtils;
import app.common.DramaParser;
import app.common.LayoutModeHelper;

import json.JsonHelper;

public class FragmentRankingPagerList extends PagerListFragment implements View.OnClickListener {

    private GridLayoutManager layoutManager;
    /**
     * Set as a side effect of bindPagerTag, from the tag's obj.
     */
    private int rankId;
    /**
     * Defaults to 1 until setPagerTag runs; it is the request id and the cache key.
     */
    private int categoryId = 1;
    private RankingViewHolder viewHolder;

    /**
     * Each drama becomes a card of kind 43; bindPagerTag runs once per item and supplies its ext
     * value.
     */
    private List<CardItemData> toCardItems(ArrayList<DramaBean> data) {

        CardItemData item;
        List<CardItemData> items = new ArrayList<>();

        for (DramaBean drama : data) {
            item = new CardItemData(43, drama);
            item.setExt(bindPagerTag());
            items.add(item);

            Log.d("Ranking_TAG", " CardItemData = " + item.toString());
        }

        return items;
    }

    /**
     * Returns 0 when there is no tag; otherwise it also stores the tag in this.tag and sets rankId
     * from tag.obj read as an Integer.
     */
    private int bindPagerTag() {
        PagerTag tag = getPagerTag();
        this.tag = tag;
        return tag == null ? 0 : (rankId = ((Integer) tag.obj).intValue());
    }

    private void onRetryClick(View v) {
        // Shows progress and reloads page 1.
        viewHolder.stateLayout.showProgress();
        helper.loadPage(1, true);
    }

    public static FragmentRankingPagerList newInstance() {
        return new FragmentRankingPagerList();
    }

    /**
     * 缓存第一页数据
     *
     * @param body 第一页数据
     */
    private void cacheResponse(String body) {
        // Saves only network loads of page 1, so data read back from the cache is never saved
        // again.
        if (helper.isLoadingFromNet() && helper.getPageIndex() == 1) {
            PageCacheManager.INSTANCE.saveRankTabPageData(categoryId, body);
        }
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        BaseListHelper helper = this.helper;
        if (null != helper) {
            RecyclerListAdapter adapter = helper.adapter;
            if (null != adapter) {
                // On each show, the adapter is notified and refreshed, so cards pick up any state
                // that changed while the page was hidden.
                adapter.notifyDataChanged();
                this.helper.adapter.refresh();
            }
        }
    }

    @Override
    public boolean isCacheEnabled() {
        return true;
    }

    @Override
    public @Nullable List<CardItemData> parseResult(@NonNull ApiResultProto.ApiResult result) throws InvalidProtocolBufferException {
        // A non-success code gives null. On success, DramaParser decodes the payload and each
        // drama is wrapped as a card.
        if (HttpUtils.isSuccessCode((int) result.getCode())) {
            ArrayList<DramaBean> data = DramaParser.parseDramas(result.getData());
            return this.toCardItems(data);
        }
        return null;
    }

    @Override
    public void setPagerTag(PagerTag tag) {
        super.setPagerTag(tag);
        // tag.obj is read as an Integer and becomes the category id for requests and the cache.
        categoryId = ((Integer) tag.obj).intValue();
    }

    @Override
    public String getProtoUrl() {
        return PageCacheManager.INSTANCE.getRankTabPageData(categoryId);
    }

    @Override
    public boolean isLastPage() {
        // Disable paging
        return true;
    }

    static class RankingViewHolder {
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        StatefulLayout stateLayout;

        RankingViewHolder(View view) {
            recyclerView = view.findViewById(R.id.recycler_view);
            refreshLayout = view.findViewById(R.id.layout_refresh);
            stateLayout = view.findViewById(R.id.layout_state);
        }
    }

    @Override
    public void onLoadError(int loadingType, Throwable error) {
        // Only loading types 0 and 1 install the retry listener; other types are ignored here.
        if (loadingType == 0 || loadingType == 1) {
            viewHolder.stateLayout.setRetryListener(v -> FragmentRankingPagerList.this.onRetryClick(v));
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_rank_pager_list;
    }

    @Override
    public List<CardItemData> parseItems(String body) {
        try {

            BaseResp resp = new BaseResp(body);
            // On a failure code, the response is logged, the security error for its code is shown
            // and null is returned.
            if (!resp.isSuccess()) {
                Logger.error("SecurityError", "Ranking="
                        + "showSecurityErrorTip" + "=" + JsonHelper.getInstance().toJson(resp));
                ResponseDecodeManager.INSTANCE.showSecurityError(resp.getCode());
                return null;
            }

            ArrayList<DramaBean> data = (ArrayList<DramaBean>) resp.getData(new TypeToken<ArrayList<DramaBean>>() {
            }.getType(), true);

            // Null data gives an empty list without caching; otherwise the raw body is passed to
            // cacheResponse before the cards are built.
            if (null != data) this.cacheResponse(body);
            else return new ArrayList<>();

            List<CardItemData> rs = this.toCardItems(data);
            return rs;

        } catch (Throwable error) {
            // Any parse failure is logged and gives an empty list rather than an exception.
            Log.d("Ranking_TAG", " parse data e = " + error.toString());
            return new ArrayList<>();
        }

    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        Log.d("Ranking_TAG", "initView");
    }

    @Override
    public void loadData() {
        Log.d("Ranking_TAG", "initFragment");
        // onRetryClick and onLoadError both rely on this holder.
        viewHolder = new RankingViewHolder(this.getRootView());
        viewHolder.stateLayout.setProgressFadeOutEnable(true);
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public Map<String, String> getHeaderParams() {
        return this.getHeaders();
    }

    @Override
    public View getHeaderView() {
        if (null != this.getContext()) {
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            // Inflated without a parent; returns null when the fragment has no context.
            return inflater.inflate(R.layout.layout_rank_page_header_view, null);
        } else {
            return null;
        }
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        if (null != this.getContext()) {
            // The column count comes from LayoutModeHelper for kind 1. Without a context, the
            // manager created earlier (or null) is returned.
            layoutManager = new GridLayoutManager(this.getContext(), LayoutModeHelper.getInstance().getColumnsForKind(1));
        }
        return this.layoutManager;
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        // Adds the category id to the base parameters.
        params.put("id", String.valueOf(categoryId));
        return params;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public String getRequestUrl() {
        return "/api/proto/v5/rank/dramaList";
    }

}

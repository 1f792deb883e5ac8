/*
 * Abstract fragment base that turns the standard list layout into a paged, pull-to-refresh list by
 * handing itself to BaseListHelper as the source of its callbacks. When the view is ready, it
 * looks up the list, refresh and stateful views and copies the cache-first and refresh-on-start
 * choices into the helper. It then sets the list up and asks for the next page. Subclasses
 * override the empty hooks and the defaults. The helper and view holder exist only after
 * onViewReady, so getItems and onDestroy check for null while refreshList does not.
 */
package com.galvivo.base;


import com.dytiantang.one.R;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.base.model.proto.ApiResultProto;
import com.google.protobuf.InvalidProtocolBufferException;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.views.StatefulLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseListFragment extends BaseFragment implements IBaseListInterfaceV2 {

    public ListViews views2;
    public BaseListHelper helper;

    @Override
    public boolean isLoading() {
        return false;
    }

    /**
     * onLayoutReady runs here and again at the end of onViewReady, so an override can be called
     * more than once and should tolerate repeated calls.
     */
    @Override
    public void onPageShown() {
        super.onPageShown();
        onLayoutReady();
    }

    @Override
    public boolean isCacheEnabled() {
        return true;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void loadFirstPage() {

    }

    @Override
    public void onCardEvent(int event, Object data, AbsCardItemView holder) {

    }

    /**
     * By default this yields an empty list, so a subclass that does not override it gets no cards
     * from any response.
     */
    @Nullable
    @Override
    public List<CardItemData> parseResult(@NonNull ApiResultProto.ApiResult result) throws InvalidProtocolBufferException {
        return Collections.emptyList();
    }

    @Override
    public String getProtoUrl() {
        return "";
    }

    @Override
    public boolean isLastPage() {
        return true;
    }

    @Override
    public void onLoadError(int code, @Nullable Throwable error) {

    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.layout_detail_list_base;
    }

    /**
     * Both flags are copied into the helper before setupList and loadNextPage, so they are already
     * in place when the first page is requested.
     */
    @Override
    public void onViewReady() {
        views2 = new ListViews(getRootView());
        helper = new BaseListHelper(this, views2.recyclerView, views2.refreshLayout, views2.statefulLayout);
        helper.pbRequest = isCacheFirst();
        helper.protoRequest = isRefreshOnStart();
        helper.setupList();
        loadNextPage();
        onLayoutReady();
    }

    /**
     * Returns null, not an empty list, until onViewReady has created the helper.
     */
    @Nullable
    public List<CardItemData> getItems() {
        if (helper == null) {
            return null;
        }
        return helper.getCardItems();
    }

    public boolean isCacheFirst() {
        return false;
    }

    public boolean isRefreshOnStart() {
        return false;
    }

    /**
     * Redraws every card after their edit or selection state changed. Requires onViewReady to
     * have run; helper is null before that and this throws.
     */
    public void refreshList(){
        helper.getAdapter().notifyDataChanged();
    }

    public void onLayoutReady() {

    }

    @Override
    public Map<String, String> getHeaderParams() {
        HashMap<String, String> headers = new HashMap<>();
        return headers;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // getContext is null while the fragment is detached, and in that case the activity is used
        // as the context instead.
        Context context = getContext();
        if (null != context) {
            return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        }
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public String[] getPageParamsNames() {
        return new String[]{"page", "pagesize"};
    }

    /**
     * Adds one to the helper's default page size unless isLoading returns true. With a default of
     * 20, the request asks for 21 items, or 20 while isLoading is true. The base isLoading always
     * returns false, so only an override changes the result.
     */
    @Override
    public int getPageSize() {
        int extPage = 0;
        if(isLoading()){
            extPage = 0;
        }else{
            extPage = 1;
        }
        return BaseListHelper.defaultPageSize + extPage;
    }

    @Override
    public Map<String, String> getRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        return params;
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_NET;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    /**
     * 通知上拉加载更多所处的列表条目，返回最后一个显示的条目索引倒数的预加载全季，默认-1，不预加载。
     */
    @Override
    public int getLoadMoreLastCount() {
        return -1;
    }

    /**
     * The helper is released only if onViewReady created it, and this happens before the
     * superclass tears the fragment down.
     */
    @Override
    public void onDestroy() {
        if (helper != null) {
            helper.release();
        }
        super.onDestroy();
    }

    /**
     * Holds the three views found by id in the root view. The layout from getLayoutId2 must define
     * list, swipe_refresher and stateful_layout, or the matching field is null.
     */
    public static class ListViews {
        public RecyclerView recyclerView;
        public SwipeRefreshLayout refreshLayout;
        public StatefulLayout statefulLayout;

        ListViews(View contentView) {
            recyclerView = contentView.findViewById(R.id.list);
            refreshLayout = contentView.findViewById(R.id.swipe_refresher);
            statefulLayout = contentView.findViewById(R.id.stateful_layout);
        }
    }

}

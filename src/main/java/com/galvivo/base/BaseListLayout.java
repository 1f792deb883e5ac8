/*
 * Inflates a standard list layout and uses itself as the callback of a BaseListHelper, which
 * handles requests, paging and rendering. When the view is inflated it finds the RecyclerView,
 * SwipeRefreshLayout and StatefulLayout, builds the helper, copies getPbRequest into it before
 * setupList, and then runs onListInitialized. Default answers give a network list with refresh and
 * footer on, scroll paging off, and an initial request in setupList, since getProtoUrl returns
 * empty. Subclasses supply the layout manager, card factory and url. Detaching from the window
 * cancels the helper's pending request.
 */
package com.galvivo.base;


import com.dytiantang.one.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.base.model.proto.ApiResultProto;
import com.google.protobuf.InvalidProtocolBufferException;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.views.StatefulLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseListLayout extends BaseLayout implements IBaseListInterfaceV2 {

    protected ListViews listViews;
    public BaseListHelper listHelper;

    // 分页展示列表布局
    public BaseListLayout(Context context) {
        super(context);
    }

    public BaseListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up the three list views by fixed ids; any of them can be null if the layout lacks that
     * id, and BaseListHelper uses all three.
     */
    public static class ListViews {
        public StatefulLayout statefulLayout;
        public RecyclerView recyclerView;
        public SwipeRefreshLayout refreshLayout;

        ListViews(View rootView) {
            recyclerView = rootView.findViewById(R.id.recycler_view);
            refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
            statefulLayout = rootView.findViewById(R.id.stateful_layout);
        }

    }

    public interface CardEventListener {
        void onCardEvent(int cardId, Object extras);
    }

    private CardEventListener cardEventListener;
    public void setOnCardEventListener(CardEventListener l) {
        cardEventListener = l;
    }

    /**
     * 重载此方法获取rv id
     */
    public int getRecyclerViewLayout() {
        return R.id.recycler_view;
    }
    @Override
    protected void onViewInflated(View view) {
        // The views are found inside this layout itself, not inside the inflated view that is
        // passed in.
        listViews = new ListViews(this);
        listHelper = new BaseListHelper(this, listViews.recyclerView, listViews.refreshLayout, listViews.statefulLayout);
        // Must be set before setupList, because setupList may already call loadPage, which reads
        // pbRequest.
        listHelper.pbRequest = getPbRequest();
        listHelper.setupList();

        onListInitialized();
    }

    /**
     * The list is set up: loadNextPage follows, as the hosts of the other list pages call it after
     * setupList (local lists load their items there).
     */
    @Override
    protected void onListInitialized() {
        // Runs after setupList, which by default has already sent the request for page 1.
        loadNextPage();
    }

    public boolean getPbRequest() {
        return false;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isCacheEnabled() {
        return true;
    }

    /**
     * -1 turns off scroll-triggered paging in the helper's scroll listener.
     */
    @Override
    public int getLoadMoreLastCount() {
        return -1;
    }

    /**
     * true, together with REQUEST_NET, makes setupList start the first load itself.
     */
    @Override
    public boolean isLastPage() {
        return true;
    }

    @Override
    public String[] getPageParamsNames() {
        return new String[]{"page","pagesize"};
    }

    @Override
    public Map<String, String> getHeaderParams() {
        return new HashMap<>();
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_NET;
    }

    @Override
    public int getPageSize() {
        return BaseListHelper.defaultPageSize;
    }

    @Override
    public void loadFirstPage() {

    }

    @Override
    public List<CardItemData> parseResult(ApiResultProto.ApiResult result) throws InvalidProtocolBufferException {
        return Collections.emptyList();
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public Map<String, String> getRequestParams() {
        return new HashMap<>();
    }

    @Override
    public abstract RecyclerView.LayoutManager getLayoutManager();

    @Override
    public abstract  CardFactory getCardFactory();

    @Override
    public abstract String getRequestUrl();

    /**
     * An empty string means setupList finds no ready data and requests page 1 from the network.
     */
    @Override
    public String getProtoUrl() {
        return "";
    }

    @Override
    public void onLoadFinished(){}

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadError(int pageNumber, Throwable e) {
    }

    /**
     * Card events reach the listener without the item view; with no listener set they are dropped.
     */
    @Override
    public void onCardEvent(int cardId, Object extras, AbsCardItemView view) {
        if(cardEventListener != null)
            cardEventListener.onCardEvent(cardId, extras);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_base_list;
    }

    @Override
    protected void onDetachedFromWindow() {
        // listHelper is null if the view was never inflated; release cancels the helper's last
        // request.
        if(listHelper != null)
            listHelper.release();

        super.onDetachedFromWindow();
    }

}

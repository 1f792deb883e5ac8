/*
 * Adds a paged list to a dialog by implementing the list callbacks with defaults, so a subclass
 * only supplies a layout and overrides what it needs. ListViews finds the list widgets, and
 * ListHelper, a BaseListHelper, drives loading and calls back into this dialog for request type,
 * parameters, page names and layout manager. Both fields are filled together in setupList and stay
 * null before it runs. In lazy mode setup is posted to the decor view from onStart, and listHelper
 * null checks keep repeated starts from building a second list.
 */
package com.galvivo.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.views.StatefulLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页列表对话框。onCreate 设置 getLayoutId() 的布局，然后建立列表（isLazyLoad() 为 true 时推迟到对话框
 * 显示之后）：查找列表控件 → setupList（getHeaderView 在此调用，可能立即请求第一页）→ loadNextPage。
 * 布局中需有 recycler_view、swipe_refresh_layout 和 stateful_layout（或 layout_stateful）。
 */
public abstract class BaseListDialog extends Dialog implements IBaseListInterface {

    /**
     * Null until setupList runs; in lazy mode that is after the first posted setup.
     */
    protected ListViews listViews;
    protected ListHelper listHelper;

    public BaseListDialog(Context context) {
        super(context);
    }

    public BaseListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 对话框布局。
     */
    public abstract int getLayoutId();

    /**
     * 为 true 时列表在对话框显示之后再建立。
     */
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before setupList, because ListViews finds its widgets through
        // findViewById.
        setContentView(getLayoutId());
        if (!isLazyLoad()) {
            setupList();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checking listHelper means a dialog shown again after being dismissed keeps its existing
        // list.
        if (isLazyLoad() && listHelper == null) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because two onStart calls can each post a runnable before
                    // either runs; only the first builds the list.
                    if (listHelper == null) {
                        setupList();
                    }
                }
            });
        }
    }

    private void setupList() {
        listViews = new ListViews(this);
        // The views are found before the helper is built, because the helper needs the recycler,
        // refresh and stateful widgets.
        listHelper = new ListHelper(this, listViews.recyclerView, listViews.refreshLayout, listViews.statefulLayout);
        listHelper.setupList();
        loadNextPage();
    }

    @Override
    public void onStop() {
        // Cancels a request still in flight so its result is not rendered into a closed dialog.
        if (listHelper != null) {
            listHelper.cancelRequest();
        }
        super.onStop();
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        // Loads through the network by default.
        return BaseListHelper.RequestType.REQUEST_NET;
    }

    @Override
    public Map<String, String> getRequestParams() {
        // New empty maps on each call, so a subclass override can start from them without sharing
        // state.
        return new HashMap<>();
    }

    @Override
    public Map<String, String> getHeaderParams() {
        return new HashMap<>();
    }

    @Override
    public int getPageSize() {
        return BaseListHelper.defaultPageSize;
    }

    @Override
    public String[] getPageParamsNames() {
        // Names of the page number and page size request parameters; the size comes from
        // getPageSize().
        return new String[]{"page", "pagesize"};
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Vertical and not reversed, built anew each time the helper asks.
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public int getLoadMoreLastCount() {
        return -1;
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onLoadError(int errCode, Throwable error) {
    }

    /**
     * 列表建立之后调用一次，子类在这里查找其他控件。
     */
    @Override
    public void loadNextPage() {
    }

    @Override
    public void loadFirstPage() {
    }

    @Override
    public boolean isCacheEnabled() {
        return true;
    }

    @Override
    public boolean isLastPage() {
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onCardEvent(int cardId, Object extras, AbsCardItemView view) {
    }

    public static class ListViews {
        public RecyclerView recyclerView;
        public SwipeRefreshLayout refreshLayout;
        public StatefulLayout statefulLayout;

        ListViews(Dialog dialog) {
            // These lookups return null when an id is missing from the dialog layout.
            recyclerView = dialog.findViewById(R.id.recycler_view);
            refreshLayout = dialog.findViewById(R.id.swipe_refresh_layout);
            statefulLayout = dialog.findViewById(R.id.stateful_layout);
            // A layout may use either id for the stateful container; stateful_layout is tried
            // first.
            if (statefulLayout == null) {
                statefulLayout = dialog.findViewById(R.id.layout_stateful);
            }
        }
    }

    /**
     * 列表助手，补充对话框使用的 data / refreshData / updateData。
     */
    public static class ListHelper extends BaseListHelper {

        public ListHelper(IBaseListInterface callback, RecyclerView rv, SwipeRefreshLayout srl, StatefulLayout sl) {
            super(callback, rv, srl, sl);
        }

        /**
         * 当前显示的条目（即适配器的条目列表）。
         */
        public List<CardItemData> getData() {
            // Returns what getCardItems returns in the helper.
            return getCardItems();
        }

        /**
         * 用 parseItems(json) 的结果重新显示列表，见 renderJsonData。
         */
        public void refreshData(String json, boolean isRefresh) {
            // Passes the JSON and the refresh flag straight to renderJsonData.
            renderJsonData(json, isRefresh);
        }

        public void updateData(String json, boolean isRefresh) {
            // Does the same as refreshData.
            renderJsonData(json, isRefresh);
        }
    }
}

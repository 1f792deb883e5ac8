/*
 * Shows a paged grid of movie cards under a filter menu bar, and turns each menu event into
 * request parameters followed by a fresh load of page 1. onViewReady builds the view holder and
 * registers the fragment as the menu bar's listener. The menu callbacks copy non-empty item values
 * into requestParams, which getRequestParams hands out for page requests. applyFilter binds a
 * category into the menu bar and reapplies a category or order saved earlier through
 * setSelectedCategory2 and setSelectedOrder2.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home.ui.CardViewFactory;
import app.common.LayoutModeHelper;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.request.net.data.ConfigCateList;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.filter.FilterMenuBarView;
import com.galvivo.views.filter.FilterMenuItem;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.widgets.AbsStatefulLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 电影分类列表页面基类
 * 列表+筛选
 */
public abstract class FragmentMoviesFilter extends PagerListFragment implements FilterMenuBarView.OnMenuListener {
    /**
     * The same map object is cleared and refilled rather than replaced, so a reference returned
     * earlier by getRequestParams keeps seeing the current selection.
     */
    protected Map<String, String> requestParams;
    /**
     * Non-empty values of the last menu selection, read in onMenusChanged to skip a reload when
     * both the old and the new selections are empty.
     */
    private Map<String, String> lastSelection;
    protected HashMap<String, String> filterParams;

    protected FilterViews viewHolder;
    private String selectedCategory;
    private String selectedOrder;

    public FragmentMoviesFilter() {
    }

    /**
     * Set as the retry listener by onLoadError; the clicked view is taken only to fit that
     * listener's signature.
     */
    private void retryLoad(View view) {
        views2.statefulLayout.showProgress();
        onPageShown2();
        helper.loadPage(1, true);// 再次加载
    }

    @Override
    public void onFilterChanged(Map<String, String> filterValues) {
        // A new map is made on every call, so a null argument leaves filterParams empty and
        // returns without any load.
        filterParams = new HashMap<>();
        if (filterValues == null) {
            return;
        }

        // These values go to filterParams, not requestParams; keys whose value is null are removed
        // by the next loop.
        for (String key : filterValues.keySet()) {
            filterParams.put(key, filterValues.get(key));
        }

        // 去除null值
        for (String key : filterValues.keySet()) {
            String value = filterParams.get(key);
            if (value == null) {
                filterParams.remove(key);
            }
        }

        helper.switchState(AbsStatefulLayout.State.PROGRESS);
        helper.loadPage(1, true);
    }

    @Override
    public void onMenusChanged(Map<String, FilterMenuItem> map) {
        if (map == null) {
            return;
        }

        // Keeps only non-null items with a non-empty value: a map where one key holds value v and
        // another key holds an empty value yields a one-entry map.
        Map<String, String> map1 = new HashMap<>();
        for (String key : map.keySet()) {
            FilterMenuItem item = map.get(key);
            if (item == null) {
                continue;
            }
            String filterValue = item.value;
            if (!TextUtils.isEmpty(filterValue)) {
                map1.put(key, filterValue);
            }
        }
        // 过滤空对象
        if ((lastSelection == null || lastSelection.isEmpty()) && map1.isEmpty()) {
            // Example: with no earlier selection and every item empty, nothing is requested; if
            // the earlier selection held one value that is now cleared, the code goes on, empties
            // requestParams and reloads the unfiltered list.
            return;
        }

        lastSelection = map1;

        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        requestParams.clear();
        requestParams.putAll(map1);

        helper.switchState(AbsStatefulLayout.State.PROGRESS);
        helper.loadPage(1, true);
    }

    @Override
    public void onMenusRestored(Map<String, FilterMenuItem> map) {
        // Unlike onMenusChanged there is no empty check: a restore always reloads page 1, and a
        // null map keeps the current requestParams.
        if (map != null) {
            Map<String, String> map1 = new HashMap<>();
            for (String key : map.keySet()) {
                FilterMenuItem item = map.get(key);
                if (item == null) {
                    continue;
                }
                String filterValue = item.value;
                if (!TextUtils.isEmpty(filterValue)) {
                    map1.put(key, filterValue);
                }
            }

            this.lastSelection = map1;

            if (requestParams == null) {
                requestParams = new HashMap<>();
            }

            requestParams.clear();
            requestParams.putAll(map1);
        }
        helper.switchState(AbsStatefulLayout.State.PROGRESS);
        helper.loadPage(1, true);
    }

    /**
     * 屏蔽底部自带的提示信息
     */
    @Override
    public boolean isLastPage() {
        return true;
    }

    @Override
    public void onLoadError(int i, Throwable throwable) {
        if (i == 0 || i == 1) { // 加载失败时点击重试
            views2.statefulLayout.setRetryListener(this::retryLoad);
        }

    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_movies_filter;
    }

    @Override
    public void onViewReady() {
        // Built before the superclass setup runs, so viewHolder is already set during
        // super.onViewReady.
        viewHolder = createViewHolder();

        super.onViewReady();

        viewHolder.filterMenuBar.setOnMenuListener(this);
        // Clearing the menu bar's stored selection starts each new view with no chosen menus.
        Map<String, FilterMenuItem> selectedMenus = viewHolder.filterMenuBar.selectedMenus;
        if (selectedMenus != null) {
            selectedMenus.clear();
        }
    }

    protected FilterViews createViewHolder() {
        return new FilterViews(getRootView());
    }

    /**
     * 重新请求category，重置所有筛选参数
     */
    protected void resetCategory(int categoryId) {
        // 重置筛选参数
        applyFilter(categoryId, null, null);
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public View getFooterView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.footer_view_more, null);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), LayoutModeHelper.getInstance().getHomeColumns());
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Created lazily so callers never get null; the menu callbacks later refill this same
        // object.
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        return requestParams;
    }

    /**
     * Saved category and order are applied only after bindGroups and only when non-empty;
     * resetCategory passes null for both category and tab.
     */
    protected void applyFilter(int categoryId, ConfigCateList.CateBean category, TextView tab) {
        // 通知栏目页切换栏目
        viewHolder.filterMenuBar.bindGroups(categoryId, category, tab);
        // 过滤保存过的筛选项，用于筛选恢复
        if (!TextUtils.isEmpty(selectedCategory)) {
            viewHolder.filterMenuBar.setSelectedCategory(selectedCategory);
        }

        if (!TextUtils.isEmpty(selectedOrder)) {
            viewHolder.filterMenuBar.setSelectedOrder(selectedOrder);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears parameters left from an earlier view of this same fragment instance, so a rebuilt
        // view starts unfiltered.
        if (requestParams != null) {
            requestParams.clear();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setSelectedOrder2(String order) {
        this.selectedOrder = order;
    }

    public void setSelectedCategory2(String categoryId) {
        this.selectedCategory = categoryId;
    }


    static class FilterViews {
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        FilterMenuBarView filterMenuBar;
        LinearLayout headerLayout;
        StatefulLayout stateLayout;

        FilterViews(View rootView) {
            // the list BaseListHelper fills: its scroll moves the divider and the float title
            recyclerView = rootView.findViewById(R.id.list);
            refreshLayout = rootView.findViewById(R.id.layout_refresh);
            filterMenuBar = rootView.findViewById(R.id.filter_menu_bar);
            headerLayout = rootView.findViewById(R.id.layout_main_header);
            stateLayout = rootView.findViewById(R.id.layout_state);
        }
    }
}

package com.galvivo.base;

import android.os.Bundle;

import com.galvivo.adapter.RecyclerListAdapter;

/**
 * 分页列表Activity。列表的控件、请求和默认参数沿用 BaseListFragmentActivity；这里补充子类使用的
 * listHelper/viewHolder 名称，以及 initView、reloadData 钩子。
 * initPage 的顺序：查找列表控件 → setupList（可能立即请求第一页）→ loadNextPage → initView，之后
 * BaseActivity 调用 onInitData。
 */
public abstract class BaseListActivity extends BaseListFragmentActivity {

    @Override
    protected void initPage(Bundle savedInstanceState) {
        super.initPage(savedInstanceState);
        initView();
    }

    /**
     * 列表建立之后调用，子类在这里查找标题栏等其他控件。
     */
    protected void initView() {
    }

    /**
     * 列表建立之后由 initPage 调用一次，默认不做处理（第一页由 setupList 请求）。
     */
    @Override
    public void loadNextPage() {
    }

    /**
     * 从第一页重新加载列表。
     */
    public void reloadData() {
        if (helper != null) {
            helper.loadPage(1, true);
        }
    }

    /**
     * initPage 之前为 null。
     */
    protected BaseListHelper getListHelper() {
        return helper;
    }

    /**
     * 列表控件，与 views 相同。
     */
    protected ActivityListViews getViewHolder() {
        return views;
    }

    protected RecyclerListAdapter getListAdapter() {
        return helper != null ? helper.adapter : null;
    }
}

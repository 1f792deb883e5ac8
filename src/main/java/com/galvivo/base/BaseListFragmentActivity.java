/*
 * Abstract activity counterpart of the list fragment. initPage looks up the list views in the
 * activity and wraps them in a BaseListHelper that is fed by this activity's callbacks. It then
 * sets the list up and requests the next page. Subclasses override the empty hooks and the
 * defaults for request type, paging and headers. The helper is released on destroy only if
 * initPage ran.
 */
package com.galvivo.base;


import com.dytiantang.one.R;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.views.StatefulLayout;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseListFragmentActivity extends BaseActivity implements IBaseListInterface {

	protected ActivityListViews views;
	protected BaseListHelper helper;

	@Override
	public boolean isLoading() {
		return false;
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

	@Override
	public boolean isLastPage() {
		return true;
	}

	@Override
	public void onLoadError(int code, Throwable error) {

	}

	@Override
	public boolean isRefreshEnabled() {
		return true;
	}

	/**
	 * This calls findViewById on the activity, so the content layout from getContentLayoutId must
	 * already be in place. Unlike the fragment, it sets no cache or refresh-on-start flags on the
	 * helper before loading.
	 */
	@Override
	protected void initPage(Bundle savedInstance) {
		views = new ActivityListViews(this);
		helper = new BaseListHelper(this, views.recyclerView, views.refreshLayout, views.statefulLayout);
		helper.setupList();
		loadNextPage();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.layout_detail_list_base;
	}

	@Override
	public Map<String, String> getHeaderParams() {
		HashMap<String, String> headers = new HashMap<>();
		return headers;
	}

	@Override
	public RecyclerView.LayoutManager getLayoutManager() {
		return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
	}

	@Override
	public String[] getPageParamsNames() {
		return new String[]{"page", "pagesize"};
	}

	/**
	 * Returns the helper default unchanged, whereas the fragment version adds one while isLoading
	 * is false.
	 */
	@Override
	public int getPageSize() {
		return BaseListHelper.defaultPageSize;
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
	 * helper is null if initPage never ran, hence the check before release.
	 */
	@Override
	protected void onDestroy() {
		if (helper != null) {
			helper.release();
		}
		super.onDestroy();
	}

	/**
	 * Each field stays null when the activity's layout lacks the matching id.
	 */
	public static class ActivityListViews {
		public RecyclerView recyclerView;
		public SwipeRefreshLayout refreshLayout;
		public StatefulLayout statefulLayout;

		ActivityListViews(Activity activity) {
			recyclerView = activity.findViewById(R.id.list);
			refreshLayout = activity.findViewById(R.id.swipe_refresher);
			statefulLayout = activity.findViewById(R.id.stateful_layout);
		}
	}
}

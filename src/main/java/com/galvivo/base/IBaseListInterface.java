package com.galvivo.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;

import java.util.List;
import java.util.Map;

import app.base.CardEventListener;

/**
 * 列表数据接口定义
 */
public interface IBaseListInterface extends RecyclerListAdapter.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener, CardEventListener {

    /**
     * 获取请求类型
     *
     * @return 请求类型
     */
    BaseListHelper.RequestType getRequestType();

    /**
     * 获取请求url
     *
     * @return 请求url
     */
    String getRequestUrl();

    /**
     * 获取请求参数
     *
     * @return 请求参数
     */
    Map<String, String> getRequestParams();

    /**
     * 协议请求的头部参数
     */
    Map<String, String> getHeaderParams();

    /**
     * 获取每页大小
     */
    int getPageSize();

    /**
     * 获取页码参数名称
     *
     * @return 页码参数名称
     */
    String[] getPageParamsNames();

    /**
     * 数据源解析
     *
     * @param result    返回结果
     * @return 解析后的数据
     */
    List<CardItemData> parseItems(String result);

    /**
     * 获取当前RecyclerView的LayoutManager
     *
     * @return LayoutManager
     */
    RecyclerView.LayoutManager getLayoutManager();

    /**
     * 获取当前页面CardFactory对象
     *
     * @return CardFactory对象
     */
    CardFactory getCardFactory();

    /**
     * 获取当前列表Header View
     *
     * @return Header View
     */
    View getHeaderView();

    /**
     * 获取底部View的partialVisibleCount值
     */
    int getLoadMoreLastCount();

    /**
     * 获取当前列表Footer View
     *
     * @return Footer View
     */
    View getFooterView();

    /**
     * 请求完成
     */
    void onLoadFinished();

    /**
     * 请求失败
     */
    void onLoadError(int errCode, Throwable errMsg);


    /**
     * Loads the page after the last one loaded; pairs with isLastPage and isLoading.
     */
    void loadNextPage();

    /**
     * Restarts paging from the first page, as on refresh.
     */
    void loadFirstPage();

    /**
     * 是否以缓存方式显示数据
     *
     * @return true: 以缓存方式显示数据， false：不使用缓存显示
     */
    boolean isCacheEnabled();

    /**
     * 是否是最后一页数据
     *
     * @return true: 最后一页， false：不是最后一页
     */
    boolean isLastPage();

    /**
     * 是否支持下拉刷新
     *
     * @return true：可刷新，false：不可刷新
     */
    boolean isRefreshEnabled();

    /**
     * 是否正在加载数据
     */
    boolean isLoading();
}

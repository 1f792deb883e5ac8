/*
 * Drives a paged card list on a RecyclerView: it fetches a page, turns the response into
 * CardItemData through the callback, and renders it with pull-to-refresh, scroll-to-load-more and
 * empty/content states. Nearly every IBaseListInterface method is forwarded to the callback, and
 * the helper itself is registered as the adapter's load-more listener and the SwipeRefreshLayout's
 * refresh listener. Calls run setupList, then loadPage or setPageState, then a network subscriber
 * or local mode, then renderJsonData or renderProtoResult, then renderList. The fields pageIndex,
 * isRefresh, noMoreData and loadingFromNet are shared state across those steps. setupList must run
 * first because it creates the adapter that renderList and onLoadError use.
 */
package com.galvivo.base;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.base.model.proto.ApiResultProto;
import com.base.model.proto.ChatRoomProto;
import com.google.protobuf.InvalidProtocolBufferException;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import app.log2.Logger;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.AbsStatefulLayout;

import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.network.ApiServiceBuilder;
import app.network.BaseSubscriber;
import app.network.RxTransformers;

import app.common.WeakSubscriber;


import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.encoder.RequestEncoder;

import org.reactivestreams.Subscription;

public class BaseListHelper implements IBaseListInterface {

    public RecyclerListAdapter adapter;
    public IBaseListInterface callback;

    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;

    public SwipeRefreshLayout swipeRefreshLayout;
    public StatefulLayout statefulLayout;
    /**
     * Set true by loadPage and cleared on success or in onLoadError; while true the scroll
     * listener starts no further load-more request.
     */
    private boolean loadingFromNet;

    /**
     * The 5-second spinner timeout posted by onRefresh; renderList removes it when data arrives so
     * it cannot fire after a successful load.
     */
    private Runnable timeoutTask;

    // 保存上一次加载的页号
    private int pageIndex = 1;
    /**
     * Whether the current load replaces the list (true) or appends to it; written by loadPage,
     * renderJsonData and renderProtoResult, and read by the network subscribers when their
     * response arrives.
     */
    public boolean isRefresh = true;
    // 上一页不足一页时为true，滑动不再翻页
    private boolean noMoreData;

    /**
     * The subscription of the most recent request, kept so cancelRequest can stop it; each new
     * request overwrites it.
     */
    private Subscription subscription;

    /**
     * Static and mutable, so a change affects every list whose getPageSize returns it, such as
     * BaseListLayout's default.
     */
    public static int defaultPageSize = 20;

    // 为true时protobuf请求使用buildPlain构建的服务
    public boolean protoRequest;
    // 是否以ChatRoomReq方式请求聊天室列表
    public boolean pbRequest;

    public enum RequestType {
        REQUEST_NET,
        REQUEST_LOCAL
    }

    public BaseListHelper(IBaseListInterface callback, RecyclerView rv, SwipeRefreshLayout srl, StatefulLayout sl) {
        this.recyclerView = rv;
        this.callback = callback;
        this.swipeRefreshLayout = srl;
        this.statefulLayout = sl;
    }

    /**
     * Chooses the protobuf body path when the request url contains the substring "proto"; any
     * exception from getRequestUrl, such as a null url, yields false.
     */
    private boolean isProtoUrl() {
        try {
            String url = getRequestUrl();
            if(url.contains("proto")) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }


    /**
     * 通用请求方法
     */
    private void requestPageWithParams(String path, Map<String, String> params) {
        // Sends params as a query string and converts the response to a String; the WeakSubscriber
        // is built with the callback, and any failure goes to onLoadError with the page that was
        // requested.
        ApiServiceBuilder.buildDefault()
                .requestByQuery(path, getHeaderParams(), params)
                .compose(RxTransformers.stringTransformer())
                .subscribe(new WeakSubscriber<String>(this.callback) {
                    @Override
                    public boolean handleThrowable(Throwable t) {
                        super.handleThrowable(t);
                        onLoadError(pageIndex, t);
                        return true;
                    }

                    @Override
                    public void onSuccess(String response) throws Throwable {
                        // isRefresh here is the field, read when the response arrives, not when
                        // the request was sent.
                        renderJsonData(response, isRefresh);
                        setLoadingFromNet(false);
                        if (isRefresh) {
                            recyclerView.scrollToPosition(0);
                        }
                    }

                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                        // Stored so a later loadPage or release can cancel this request.
                        subscription = s;
                    }
                });
    }

    /**
     * protobuf 请求方法
     */
    private void requestProtoPage(String path, Map<String, String> params) {
        // The params map is serialized to JSON and sent as the request body, not as query
        // parameters.
        String jsonParams = RequestEncoder.getInstance().toJson(params);

        RequestBody requestBody = RequestEncoder.getInstance().createBody(jsonParams);

        // protoRequest only chooses the service builder (buildPlain or buildSecure); both branches
        // handle the response identically.
        if (protoRequest) {
            ApiServiceBuilder.buildPlain()
                    .requestByBody(path, getHeaderParams(), requestBody)
                    .compose(RxTransformers.apiResultTransformer()).subscribe(new BaseSubscriber<ApiResultProto.ApiResult>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            super.onSubscribe(s);
                            BaseListHelper.this.subscription = s;
                        }

                        @Override
                        public boolean handleThrowable(Throwable t) {
                            super.handleThrowable(t);
                            Logger.log("BaseListHelper", "protoRequest error=" + t.getMessage());
                            onLoadError(pageIndex, t);
                            return true;
                        }

                        @Override
                        public void onData(ApiResultProto.ApiResult result) throws Exception {
                            Logger.log("BaseListHelper", "protoRequest success code=" + result.getCode() + ", msg="+result.getMsg());
                            // The ApiResult goes to parseProtoItems, which returns null unless the
                            // callback is an IBaseListInterfaceV2, and renderList treats null as a
                            // failed load.
                            renderProtoResult(result, isRefresh);
                            setLoadingFromNet(false);
                            if (isRefresh) {
                                recyclerView.scrollToPosition(0);
                            }
                        }
                    });

        } else {

            ApiServiceBuilder.buildSecure()
                    .requestByBody(path, getHeaderParams(), requestBody)
                    .compose(RxTransformers.apiResultTransformer())
                    .subscribe(new BaseSubscriber<ApiResultProto.ApiResult>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            super.onSubscribe(s);
                            BaseListHelper.this.subscription = s;
                        }

                        @Override
                        public boolean handleThrowable(Throwable t) {
                            super.handleThrowable(t);
                            Logger.log("BaseListHelper", "protoRequest error=" + t.getMessage());
                            onLoadError(pageIndex, t);
                            return true;
                        }

                        @Override
                        public void onData(ApiResultProto.ApiResult result) throws Exception {
                            Logger.log("BaseListHelper", "protoRequest success code=" + result.getCode() + ", msg="+result.getMsg());
                            renderProtoResult(result, isRefresh);
                            setLoadingFromNet(false);
                            if (isRefresh) {
                                recyclerView.scrollToPosition(0);
                            }
                        }
                    });
        }
    }

    /**
     * Returns the same field as getPageNumber; after a successful render it holds the next page to
     * request.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    // 本地模式：数据由回调的parseItems直接给出，不发网络请求
    private boolean localMode;

    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    /**
     * Loads the given page as a refresh or an append. In local mode the callback's own items are
     * rendered at once (parseItems gets null) instead of requesting the url.
     */
    public void setPageState(int pageIndex, boolean isRefresh) {
        // In local mode pageIndex is stored without a request, and loadWithoutCache renders
        // parseItems(null) right away; renderList then advances pageIndex as usual.
        if (localMode) {
            this.pageIndex = pageIndex;
            loadWithoutCache(isRefresh);
        } else {
            loadPage(pageIndex, isRefresh);
        }
    }

    /**
     * Only a false argument does anything: it schedules the spinner to stop after 2 seconds, and a
     * true argument is a no-op.
     */
    private void stopRefreshLater(boolean success) {
        if (!success) {
            // The no-argument Handler binds to the looper of the calling thread, so this must be
            // called from a thread with a looper, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    /*
                     * 下拉刷新控件结束刷新
                     */
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 2000);
        }
    }

    /**
     * Skips the network and renders whatever the callback's parseItems returns for a null
     * response.
     */
    public void loadWithoutCache(boolean isRefresh) {
        renderJsonData(null, isRefresh);
    }

    public void renderJsonData(String json, boolean isRefresh) {
        this.isRefresh = isRefresh;
        List<CardItemData> items = parseItems(json);
        renderList(items, isRefresh);
    }

    /**
     * Can throw InvalidProtocolBufferException from the callback's parseResult before anything is
     * rendered.
     */
    public void renderProtoResult(ApiResultProto.ApiResult result, boolean isRefresh) throws InvalidProtocolBufferException {
        this.isRefresh = isRefresh;
        List<CardItemData> items = parseProtoItems(result);
        renderList(items, isRefresh);
    }

    public boolean isLoadingFromNet() {
        return loadingFromNet;
    }

    public void setLoadingFromNet(boolean loadingFromNet) {
        this.loadingFromNet = loadingFromNet;
    }

    public void resetPageIndex() {
        pageIndex = 1;
    }

    public boolean isFirstPage() {
        return pageIndex == 1;
    }

    public int getPageNumber() {
        return pageIndex;
    }

    /**
     * Cancels only the last stored subscription; the reference is not cleared, so repeated calls
     * cancel the same one again.
     */
    public void cancelRequest() {
        if (subscription != null) {
            subscription.cancel();
        }
    }

    public void release() {
        cancelRequest();
    }

    /**
     * Updates paging state and footer load state from the size of items, then replaces or appends
     * the adapter's data and picks the stateful view. A null items list means the load produced no
     * data.
     */
    public void renderList(List<CardItemData> items, boolean isRefresh) {
        Logger.log("BaseListHelper", "renderData ... ");

        // Data arrived, so the refresh timeout from onRefresh is no longer needed; removing it
        // keeps it from stopping a later refresh.
        if (timeoutTask != null) {
            Log.d("BaseListHelper", "\u4e0b\u62c9\u5237\u65b0\u5b8c\u6210\uff0c\u79fb\u9664\u8d85\u65f6\u4efb\u52a1 ... ");
            swipeRefreshLayout.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }

        // Always schedules the spinner to stop 2 seconds after rendering.
        stopRefreshLater(false);

        if(isRefresh) {
            if(isCacheEnabled()) {
                // 刷新成功时：如果已加载数小于请求数，认为无法加载更多数据
                if(items != null && items.size() != 0) {
                    // With page size 20: a refresh returning 15 items sets EMPTY, since no further
                    // page is expected; 20 items sets READY; 0 items or null hides the footer with
                    // GONE.
                    if (items.size() < getPageSize()) {
                        adapter.setLoadState(RecyclerListAdapter.ELoadState.EMPTY);
                    } else {
                        adapter.setLoadState(RecyclerListAdapter.ELoadState.READY);
                    }
                } else {
                    adapter.setLoadState(RecyclerListAdapter.ELoadState.GONE);
                }
            }

            // 刷新操作，当前页为下一页
            pageIndex++;
            // The refresh loaded page 1, so pageIndex moves to 2. noMoreData is true only for a
            // non-empty short page; an empty or full page resets it to false.
            noMoreData = items != null && items.size() != 0 && items.size() < getPageSize();
        } else {
            // Append with page size 20: 20 items set READY and advance pageIndex to the next page;
            // 7 items set EMPTY and noMoreData, and pageIndex stays on the page just loaded.
            if(items != null && items.size() >= getPageSize()) {
                if(isCacheEnabled())
                    adapter.setLoadState(RecyclerListAdapter.ELoadState.READY);

                pageIndex++;
            } else {
                if(isCacheEnabled())
                    adapter.setLoadState(RecyclerListAdapter.ELoadState.EMPTY);
                noMoreData = true;
            }
        }

        // The callback's loadFirstPage is notified on every render, not only for the first page.
        loadFirstPage();

        // 刷新数据列表
        if(items != null) {
            // A null list leaves the adapter untouched, so existing items stay visible after a
            // failed append.
            if (isRefresh)
                adapter.setItems(items);
            else
                adapter.appendItems(items);
        }

        //显示空页面
        if (adapter.getItems() == null || adapter.getItems().size() == 0) {
            //没有数据，相当于一次加载失败
            if (items == null) {
                // When nothing is shown and the load produced null, only a retry listener is
                // installed and the stateful view is not switched; a retry calls loadPage(1,
                // false), which appends.
                statefulLayout.setRetryListener(new StatefulLayout.OnRetryListener() {
                    @Override
                    public void onRetry(View v) {
                        loadPage(1, false);
                    }
                });
            } else {
                // An empty but non-null result shows the empty state.
                statefulLayout.showEmpty();
            }
        } else {
            statefulLayout.showContent();
        }

        // Called after every render, whether or not the list ended up empty.
        onLoadFinished();
    }


    /**
     * Adds the page number and page size under the callback's two parameter names to the map from
     * getRequestParams, which is changed in place.
     */
    public Map<String, String> buildPageParams(String pageIndex, String pageNumber) {
        Map<String, String> params = getRequestParams();

        if(params == null)
            params = new HashMap<String, String>();

        // Guaranteed to have at least two entries by getPageParamsNames' fallback.
        String[] pageParamsNames = getPageParamsNames();
        params.put(pageParamsNames[0], pageIndex);
        params.put(pageParamsNames[1], pageNumber);

        // When the application matches the url, all params are joined into one key=value&key=value
        // string, passed through transform, and sent as a single "query" entry.
        if (BaseApplication.Companion.getInstance() != null && BaseApplication.Companion.getInstance().matches(getRequestUrl())) {
            Map<String, String> newParams = new HashMap<>();

            StringBuilder sb = new StringBuilder();
            int i = 0;
            Set<String> keys = params.keySet();
            // HashMap iteration order decides the order of pairs; for example {page=2,
            // pagesize=20} can yield "page=2&pagesize=20". The counter i ensures no trailing '&'.
            for (String key : keys) {
                sb.append(key).append("=").append(params.get(key));
                if (i < keys.size() - 1) {
                    sb.append("&");
                }
                i++;
            }

            Log.d("ResponseDecodeManager", "query=" + sb);
            String queryStr = BaseApplication.Companion.getInstance().transform(sb.toString());

            // The returned map replaces the original params completely; only the transformed query
            // is sent.
            newParams.put("query", queryStr);

            return newParams;
        } else {
            return params;
        }
    }

    public RecyclerListAdapter getAdapter() {
        return adapter;
    }

    public List<CardItemData> getCardItems() {
        return adapter.getItems();
    }

    /**
     * 设置滑动监听，达到条件后翻页加载
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Checked on every scroll-state change; a value of -1 turns paging off, which is
            // BaseListLayout's default.
            if(getLoadMoreLastCount() == -1) // 不支持翻页
                return;

            // Prevents overlapping page requests, and stops paging after a short page.
            if (isLoadingFromNet() || noMoreData)
                return;

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only linear layout managers, including grids, can trigger paging. It fires when the
            // last visible position is exactly itemCount minus the count; with 41 items and a
            // count of 1, that is position 40.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                //最后一个可见条目的位置
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                //满足手动加载更多条件
                if (lastVisibleItem == recyclerView.getAdapter().getItemCount() - getLoadMoreLastCount()) {
                    Logger.info("onScrollStateChanged", "\u6ee1\u8db3\u52a0\u8f7d\u6761\u4ef6" + lastVisibleItem);
                    onLoadMore();
                }
            }
        }
    };

    /**
     * Must run before any load, because it creates the adapter that renderList and onLoadError
     * use. It wires the adapter, factory, header, scroll listener and refresh listener, adds the
     * footer and load-more listener only when isCacheEnabled is true, and may start the first
     * load.
     */
    public void setupList() {
        adapter = new RecyclerListAdapter(recyclerView.getContext());
        layoutManager = getLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setFactory(getCardFactory());
        adapter.setHeaderView(layoutManager, getHeaderView());
        adapter.setBaseListInterface(this.callback);

        // The scroll listener reads pageIndex and noMoreData from this helper to decide on
        // load-more.
        recyclerView.addOnScrollListener(scrollListener);

        swipeRefreshLayout.setEnabled(isRefreshEnabled());

        // The footer load-state calls in renderList and onLoadError assume the adapter is already
        // set up here.
        if(isCacheEnabled()) {
            adapter.setFooterView(layoutManager, recyclerView, getFooterView());
            adapter.setLoadMoreListener(this);
        }
        // 设置下拉刷新接口
        swipeRefreshLayout.setOnRefreshListener(this);

        //设置下拉到顶部距离
        swipeRefreshLayout.setProgressViewOffset(true, 0, 300);
        //下拉距离控制
        swipeRefreshLayout.setDistanceToTriggerSync(300);
        //进度条颜色
        swipeRefreshLayout.setColorSchemeColors(Color.RED);

        // Progress is shown until renderList switches to content or empty.
        statefulLayout.showProgress();

        // The initial load happens only when the callback reports isLastPage and a network request
        // type; otherwise the host must start loading itself.
        if (isLastPage() && getRequestType() == RequestType.REQUEST_NET) {
            String cached = null;
            if (callback instanceof IBaseListInterfaceV2) {
                cached = ((IBaseListInterfaceV2) callback).getProtoUrl();
            }
            // A non-empty string from a V2 callback's getProtoUrl is rendered directly through
            // parseItems as a refresh, with no request; otherwise page 1 (pageIndex's initial
            // value) is requested as a refresh.
            if (!TextUtils.isEmpty(cached)) {
                //有缓存数据，直接展示
                loadingFromNet = false;
                Logger.log("BaseListHelper", "load from cache");
                renderJsonData(cached, true);
            } else {
                //没有缓存，请求网络数据
                loadingFromNet = true;
                loadPage(pageIndex, true);
            }
        }

    }

    @Override
    public boolean isCacheEnabled() {
        return callback.isCacheEnabled();
    }

    @Override
    public boolean isLoading() {
        return callback.isLoading();
    }

    /**
     * Maps each listed state to the matching StatefulLayout call; any other state leaves the view
     * unchanged.
     */
    public void switchState(AbsStatefulLayout.State state) {
        switch (state) {
            case PROGRESS:
                statefulLayout.showProgress();
                break;
            case EMPTY:
                statefulLayout.showEmpty();
                break;
            case OFFLINE:
                statefulLayout.showOffline();
                break;
            case CONTENT:
                statefulLayout.showContent();
                break;
        }
    }

    @Override
    public boolean isLastPage() {
        return callback.isLastPage();
    }

    @Override
    public void loadFirstPage() {
        callback.loadFirstPage();
    }

    @Override
    public void onCardEvent(int cardId, Object extras, AbsCardItemView view) {
    }

    /**
     * Records the page and mode, cancels the previous request, and marks loading before sending,
     * so at most one tracked request is in flight. An empty url returns early and leaves pageIndex
     * and the loading flag unchanged.
     */
    public void loadPage(int pageIndex, boolean isRefresh) {
        this.isRefresh = isRefresh;
        String url = getRequestUrl();
        // The early return happens before cancelRequest, so a pending request keeps running.
        if(TextUtils.isEmpty(url)) {
            Logger.debug("request url=null!!");
            return;
        }

        // 保存加载的页号
        Logger.debug("pageIndex = "+pageIndex);
        // Stored before the request so onLoadError can tell a first-page failure from a load-more
        // failure.
        this.pageIndex = pageIndex;

        cancelRequest();
        setLoadingFromNet(true);

        if (pbRequest) {
            // The page size is fixed at 10 here, independent of getPageSize, which renderList
            // still uses to decide whether more pages exist.
            ChatRoomProto.ChatRoomReq.Builder request  = ChatRoomProto.ChatRoomReq.newBuilder().setPageNum(pageIndex).setPageSize(10);
            // The "id" request parameter selects the filter: "1" sets creatorId from the "userId"
            // parameter, and "2" sets videoId. Non-numeric values throw NumberFormatException from
            // parseInt.
            if (callback.getRequestParams().get("id") != null) {
                if (Integer.parseInt(callback.getRequestParams().get("id")) == 1) {
                    request.setCreatorId(Integer.parseInt(callback.getRequestParams().get("userId")));
                }

                if (Integer.parseInt(callback.getRequestParams().get("id")) == 2) {
                    request.setVideoId(10000L);
                }
            }

            // The request is sent as raw protobuf bytes, not JSON.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-protobuf"), request.build().toByteArray());

            ApiServiceBuilder.buildWithHttps(true)
                    .requestChatRoomList(requestBody)
                    .compose(RxTransformers.apiResultTransformer())
                    .subscribe(new BaseSubscriber<ApiResultProto.ApiResult>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            super.onSubscribe(s);
                            BaseListHelper.this.subscription = s;
                        }

                        @Override
                        public boolean handleThrowable(Throwable t) {
                            super.handleThrowable(t);
                            onLoadError(BaseListHelper.this.pageIndex, t);
                            return true;
                        }

                        @Override
                        public void onData(ApiResultProto.ApiResult result) {
                            try {
                                Logger.log("BaseListHelper", "roomList code=" + result.getCode() + ", msg=" + result.getMsg());
                                // The result data is parsed as a ChatRoomPage, re-serialized and
                                // Base64-encoded, so parseItems receives Base64 text in this mode
                                // rather than JSON.
                                ChatRoomProto.ChatRoomPage page = ChatRoomProto.ChatRoomPage.parseFrom(result.getData());
                                String newStr = Base64.getEncoder().encodeToString(page.toByteArray());
                                renderJsonData(newStr, isRefresh);
                                setLoadingFromNet(false);
                                if (isRefresh) {
                                    recyclerView.scrollToPosition(0);
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // A malformed payload is rethrown unchecked instead of going to
                                // onLoadError.
                                throw new RuntimeException(e);
                            }
                        }
                    });
        } else {
            // For non-chat-room requests, parameters come from buildPageParams, and the url
            // decides between the JSON-body and query-string paths.
            Map<String, String> params = buildPageParams(String.valueOf(pageIndex), String.valueOf(getPageSize()));

            // 根据url判断是否使用protobuf请求
            if(isProtoUrl()) {
                requestProtoPage(url, params);
            } else {
                requestPageWithParams(url, params);
            }
        }

    }

    /**
     * Starts a 5-second timeout that stops the spinner if no data arrives, notifies the callback,
     * then reloads from page 1 as a refresh.
     */
    @Override
    public void onRefresh() {
        //规定时间内未响应到数据
        swipeRefreshLayout.postDelayed(timeoutTask = new Runnable() {
            @Override
            public void run() {
                Log.d("BaseListHelper", "\u4e0b\u62c9\u5237\u65b0\u8d85\u65f6 ... ");
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 5 * 1000L);
        callback.onRefresh();
        loadPage(1, true);
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // Requests pageIndex, which after the previous render already holds the next page; for
        // example, after page 1 renders it is 2.
        callback.onLoadMore();
        loadPage(pageIndex, false);
    }

    @Override
    public void onLoadFinished() {
        callback.onLoadFinished();
    }

    @Override
    public void loadNextPage() {
        callback.loadNextPage();
    }

    /**
     * Stops the spinner after 2 seconds, clears the loading flag and hides the footer. A failure
     * on page 0 or 1 goes to the callback; a later page sets the footer to FAILED instead.
     */
    @Override
    public void onLoadError(int pageNumber, Throwable e) {
        // 加载出错要通知到刷新控件
        stopRefreshLater(false);
        setLoadingFromNet(false);

        adapter.setLoadState(RecyclerListAdapter.ELoadState.GONE);

        // pageIndex was set by loadPage to the failed page, so this tests the page that was
        // requested.
        if(pageIndex == 1 || pageIndex == 0)
            callback.onLoadError(pageNumber, e);
        else
            adapter.setLoadState(RecyclerListAdapter.ELoadState.FAILED);
    }

    @Override
    public int getLoadMoreLastCount() {
        return callback.getLoadMoreLastCount();
    }

    @Override
    public boolean isRefreshEnabled() {
        return callback.isRefreshEnabled();
    }

    @Override
    public int getPageSize() {
        return callback.getPageSize();
    }

    @Override
    public String getRequestUrl() {
        return callback.getRequestUrl();
    }

    @Override
    public List<CardItemData> parseItems(String result) {
        return callback.parseItems(result);
    }

    /**
     * Returns null for callbacks that are not IBaseListInterfaceV2, which renderList treats as a
     * failed load.
     */
    public List<CardItemData> parseProtoItems(ApiResultProto.ApiResult result) throws InvalidProtocolBufferException {
        if(this.callback instanceof IBaseListInterfaceV2) {
            return ((IBaseListInterfaceV2)callback).parseResult(result);
        }
        return null;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return callback.getLayoutManager();
    }

    @Override
    public CardFactory getCardFactory() {
        return callback.getCardFactory();
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Never returns null, so buildPageParams can always add the page parameters.
        Map<String, String>  params = callback.getRequestParams();
        return params == null ? new HashMap<String, String>() : params;
    }

    @Override
    public String[] getPageParamsNames() {
        // Fewer than two names falls back to "page" and "pagesize", so buildPageParams can index 0
        // and 1.
        String[] params = callback.getPageParamsNames();
        if(params == null || params.length < 2)
            return new String[]{"page", "pagesize"};

        return params;
    }

    @Override
    public View getHeaderView() {
        return callback.getHeaderView();
    }

    @Override
    public View getFooterView() {
        return callback.getFooterView();
    }

    @Override
    public Map<String, String> getHeaderParams() {
        return callback.getHeaderParams();
    }

    @Override
    public RequestType getRequestType() {
        return callback.getRequestType();
    }

}

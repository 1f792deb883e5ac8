/*
 * A list page for PagerHostLayout built on BaseListLayout, keeping its PagerTag and a visibility
 * flag set by the host. It routes the base hooks to named extension points. parseItems goes to
 * parseData and then buildCards. parseResult goes to parseProtoData, which falls back to the base
 * parseResult. onLoadError calls onError after the base handling, and onListInitialized calls
 * initView then initViews. Subclasses override only the layer they need; overriding parseItems
 * itself bypasses parseData and buildCards.
 */
package com.galvivo.views.view_pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.base.model.proto.ApiResultProto;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseListLayout;
import com.galvivo.views.fragment.PagerTag;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import pager.TabPage;

/**
 * PagerHostLayout 的一页（列表布局）：保存本页标签，并记录是否为当前显示页。
 * 列表接口的 parseItems 交给 parseData（默认再交给 buildCards），parseResult 交给
 * parseProtoData，onLoadError 之后回调 onError；列表建立之后调用 initView 和 initViews。
 */
public abstract class PagerListLayout extends BaseListLayout implements TabPage {

    protected PagerTag pagerTag;
    protected boolean userVisible;

    public PagerListLayout(Context context) {
        super(context);
    }

    public PagerListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPagerTag(PagerTag pagerTag) {
        this.pagerTag = pagerTag;
    }

    public PagerTag getPagerTag() {
        return pagerTag;
    }

    @Override
    public PagerTag getLayoutTag() {
        return pagerTag;
    }

    /**
     * 由 PagerLayoutAdapter 在本页成为或不再是当前页时调用。
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.userVisible = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return userVisible;
    }

    /**
     * 本页的根视图。
     */
    public View getLayout() {
        return this;
    }

    @Override
    protected void onListInitialized() {
        // Base initialization runs first, so the list exists when initView and initViews look up
        // controls; both hooks are always called, in that order.
        super.onListInitialized();
        initView();
        initViews();
    }

    /**
     * 列表建立之后调用，子类在这里查找其他控件（与 initViews 任选其一重载）。
     */
    public void initView() {
    }

    public void initViews() {
    }

    /**
     * 列表建立之后由宿主调用一次，默认不做处理（第一页由列表建立时请求）。
     */
    @Override
    public void loadNextPage() {
    }

    @Override
    public List<CardItemData> parseItems(String result) {
        return parseData(result);
    }

    /**
     * 把一页 JSON 转为卡片，默认交给 buildCards。
     */
    public List<CardItemData> parseData(String response) {
        return buildCards(response);
    }

    /**
     * 把一页 JSON 转为卡片，默认为空列表。
     */
    public List<CardItemData> buildCards(String response) {
        // A subclass that overrides neither parseData nor buildCards gets an empty card list for
        // every JSON response.
        return new ArrayList<>();
    }

    @Override
    public List<CardItemData> parseResult(ApiResultProto.ApiResult result) throws InvalidProtocolBufferException {
        return parseProtoData(result);
    }

    /**
     * 把一页 protobuf 结果转为卡片，默认同 BaseListLayout（空列表）。
     */
    public List<CardItemData> parseProtoData(ApiResultProto.ApiResult result) throws InvalidProtocolBufferException {
        // This calls BaseListLayout's parseResult directly rather than this class's override, so
        // it cannot loop back into parseProtoData.
        return super.parseResult(result);
    }

    @Override
    public void onLoadError(int errCode, Throwable error) {
        // Base error handling runs before onError, so the subclass hook sees whatever state the
        // base has already set.
        super.onLoadError(errCode, error);
        onError(errCode, error);
    }

    /**
     * 加载失败时调用，默认不做处理。
     */
    public void onError(int statusCode, Throwable error) {
    }

    /**
     * 是否显示列表头，默认否。
     */
    public boolean isHeaderEnabled() {
        return false;
    }

    /**
     * 是否上拉加载更多，默认是。
     */
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * 是否等到本页显示时才加载，默认否（子类在 setUserVisibleHint 中自行加载）。
     */
    public boolean isLazyLoadEnabled() {
        return false;
    }
}

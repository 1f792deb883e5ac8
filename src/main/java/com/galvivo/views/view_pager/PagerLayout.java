/*
 * A plain-layout pager page built on BaseLayout. It keeps its PagerTag, which both getPagerTag and
 * the TabPage getLayoutTag return, plus a visibility flag that the host sets through
 * setUserVisibleHint. When BaseLayout reports the inflated root view, onViewInflated passes it on
 * to initView so subclasses can look up their controls.
 */
package com.galvivo.views.view_pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.base.BaseLayout;
import com.galvivo.views.fragment.PagerTag;

import pager.TabPage;

/**
 * PagerHostLayout 的一页（普通布局）：保存本页标签，并记录是否为当前显示页。
 * 布局加载之后调用 initView(根视图)。
 */
public abstract class PagerLayout extends BaseLayout implements TabPage {

    /**
     * 1dp 对应的像素数（取整），同 density。
     */
    protected int DP = 1;

    protected PagerTag pagerTag;
    protected boolean userVisible;

    public PagerLayout(Context context) {
        super(context);
        // DP takes the density value that is available once the BaseLayout constructor has
        // returned.
        DP = density;
    }

    public PagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        DP = density;
    }

    public PagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DP = density;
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

    @Override
    protected void onViewInflated(View view) {
        // Super runs first, so BaseLayout finishes its own handling of the inflated view before
        // subclasses search it.
        super.onViewInflated(view);
        initView(view);
    }

    /**
     * 布局加载之后调用，子类在这里查找控件。
     */
    protected void initView(View layoutView) {
    }
}

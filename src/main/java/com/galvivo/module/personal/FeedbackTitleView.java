/*
 * A pager tab title whose text comes from the PagerTag name and whose colour is blended between
 * two fixed colours as the tab is selected. onPageSelected maps selected to 1 and unselected to 0.
 * onTabClicked passes that value to onScrolling and, as weight 1 - v, to mixColors, and each tab
 * asks for half the measured width.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class FeedbackTitleView extends PagerTitleView {

    private boolean mLastItemFlag = false;
    private TitleViewHolder mViewHolder;

    public FeedbackTitleView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        mViewHolder = new TitleViewHolder(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.feedback_title_view;
    }

    @Override
    public void onPageSelected(Boolean isSelect, PagerTag currentTab) {
        if (isSelect) {
            onTabClicked(1);
        } else {
            onTabClicked(0);
        }
    }

    @Override
    protected void onSetPagerTag(PagerTag data) {
        mViewHolder.titleView.setText(data.name);
    }

    public void onTabClicked(float v) {
        super.onScrolling(v);
        // The weight is 1 - v, so a selected tab (v = 1) passes 0 and an unselected one passes 1.
        mViewHolder.titleView.setTextColor(mixColors(0xff999999, 0xffE9463C, 1 - v));
    }

    public void setLastItemFlag(boolean mLastItemFlag) {
        this.mLastItemFlag = mLastItemFlag;
    }

    @Override
    public float getMeasureWidthPercent() {
        return 1 / 2f;
    }

    static class TitleViewHolder {

        TextView titleView;

        TitleViewHolder(View view) {
            titleView = view.findViewById(R.id.tv_title);

        }
    }

}

/*
 * Tab title whose text scales, spreads and changes color as the pager scrolls. onScrolling takes a
 * progress from 0 to 1 and maps it to a scale of 1 to 1.5, side margins of 8 to 16 dp, and a color
 * mixed from the unselected and selected colors. setSelectColor stores new colors and re-applies
 * them at the last progress. updateStatus picks a plain color from the current scale.
 */
package com.galvivo.module.rank;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.dytiantang.one.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

import app.common.AppContext;

import app.filter.DensityUtils;

public class RankTitleView extends PagerTitleView {

    public PagerTag mPagerTag;
    private TitleViewHolder mViewHolder;
    private boolean mLastItemFlag = false;
    private int mSelectColor = Color.WHITE;
    /**
     * White at CC alpha, about 80 percent opaque.
     */
    private int mUnselectColor = 0xCCFFFFFF;
    /**
     * Last scroll progress, kept so setSelectColor can re-apply the new colors at the same state.
     */
    private float mProgress = 1f;

    public RankTitleView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        mViewHolder = new TitleViewHolder(this);
    }

    @Override
    protected
    @LayoutRes
    int getLayoutId() {
        return R.layout.rank_tab_item;
    }

    @Override
    protected void onMeasure(int measureSpec, int measureSpec1) {
        // A width percent of 0 or less uses normal measuring. Otherwise the width is the
        // grandparent's width times the percent, as EXACTLY; for example, 1080 times 0.25 gives
        // 270. The height is scaled the same way but passed as UNSPECIFIED.
        if (this.getMeasureWidthPercent() <= 0.0F) {
            super.onMeasure(measureSpec, measureSpec1);
        } else {
            int mWidth = (int) ((float) ((View) this.getParent().getParent()).getMeasuredWidth() * this.getMeasureWidthPercent());
            int mHeight = (int) ((float) ((View) this.getParent().getParent()).getMeasuredHeight() * this.getMeasureWidthPercent());
            int mWidth2 = View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY);
            int mHeight2 = View.MeasureSpec.makeMeasureSpec(mHeight, View.MeasureSpec.UNSPECIFIED);
            super.onMeasure(mWidth2, mHeight2);
        }
    }

    @Override
    public void onScrolling(float progress) {
        this.mProgress = progress;
        // Progress 0 gives scale 1, 0.5 gives 1.25 and 1 gives 1.5.
        this.mViewHolder.titleText.setScaleX((float) 1 + 0.5F * progress);
        this.mViewHolder.titleText.setScaleY((float) 1 + 0.5F * progress);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.mViewHolder.titleText.getLayoutParams();
        // Each side margin is 8 dp at progress 0 and grows to 16 dp at progress 1.
        params.rightMargin = (int) (progress * (float) DensityUtils.dp2px(AppContext.getContext(), 8)) + DensityUtils.dp2px(AppContext.getContext(), 8);
        params.leftMargin = (int) (progress * (float) DensityUtils.dp2px(AppContext.getContext(), 8)) + DensityUtils.dp2px(AppContext.getContext(), 8);
        this.mViewHolder.titleText.setLayoutParams(params);
        // The color comes from mixColors of the unselected and selected colors, weighted by 1 -
        // progress.
        this.mViewHolder.titleText.setTextColor(PagerTitleView.mixColors(mUnselectColor, mSelectColor, 1.0F - progress));
    }

    @Override
    protected void onSetPagerTag(PagerTag pagerTag) {
        this.mPagerTag = pagerTag;
        this.mViewHolder.titleText.setText(pagerTag.name);
    }

    public void setLastItemFlag(boolean flag) {
        this.mLastItemFlag = flag;
    }

    public void setSelectColor(int selectColor, int unselectColor) {
        this.mSelectColor = selectColor;
        this.mUnselectColor = unselectColor;
        this.onScrolling(this.mProgress);
    }

    @Override
    public void updateStatus() {
        super.updateStatus();
        // Any scale above 1, meaning any nonzero progress, counts as selected.
        if (this.mViewHolder.titleText.getScaleX() > 1.0F) {
            this.mViewHolder.titleText.setTextColor(this.mSelectColor);
        } else {
            this.mViewHolder.titleText.setTextColor(this.mUnselectColor);
        }
    }

    @Override
    public void onPageSelected(Boolean isSelected, PagerTag pagerTag) {

    }

    static class TitleViewHolder {
        TextView titleText;

        TitleViewHolder(View view) {
            this.titleText = view.findViewById(R.id.tv_title);
        }
    }
}

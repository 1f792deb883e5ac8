/*
 * Tab title view for a pager header: it bolds the selected page's title, and while the page
 * scrolls it scales the text and blends its color between the unselected and selected colors.
 * initView reads both colors from the skin manager, and the color setters later replace them. The
 * setters differ in what they repaint: setSelectColor reapplies the stored scroll progress,
 * setTitleColor only stores the colors, and setTitleViewColor picks a solid color from the current
 * scale through updateStatus. mProgress keeps the last scroll value, so a color change can be
 * redrawn without a new scroll event.
 */
package com.galvivo.module.home;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

import app.common.AppContext;
import app.skin2.SkinManager;

public class HomeTitleView extends PagerTitleView {

    private HomeTitleHolder mViewHolder;

    public PagerTag mPagerTag;
    private boolean mLastItemFlag = false;
    private int mSelectColor;
    private int mUnselectColor;
    /**
     * Last value given to onScrolling. It starts at 1, which onScrolling maps to the largest
     * scale, 1.25.
     */
    private float mProgress = 1.0f;
    public boolean colorfulMode;

    public HomeTitleView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        mViewHolder = new HomeTitleHolder(this);
        mSelectColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_home_head_tab_select_text_color);
        mUnselectColor = SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_home_head_tab_normal_text_color);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.channel_tab_item;
    }

    @Override
    public void onPageSelected(Boolean visible, PagerTag tag) {
        if (visible) {
            mViewHolder.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            mViewHolder.titleText.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public void onScrolling(float leavePercent) {
        mProgress = leavePercent;
        // Scale grows linearly from 1.0 at leavePercent 0 to 1.25 at 1. For example, 0.4 gives 1 +
        // 0.25 × 0.4 = 1.1.
        float progress = 1f + 0.25f * leavePercent;
        mViewHolder.titleText.setScaleX(progress);
        mViewHolder.titleText.setScaleY(progress);
        // The blend weight is the complement of leavePercent, so a leavePercent of 0.4 passes 0.6
        // to mixColors.
        mViewHolder.titleText.setTextColor(PagerTitleView.mixColors(mUnselectColor, mSelectColor, 1 - leavePercent));
    }

    @Override
    protected void onSetPagerTag(PagerTag data) {
        mPagerTag = data;
        mViewHolder.titleText.setText(mPagerTag.name);
    }

    public void setLastItemFlag(boolean f) {
        mLastItemFlag = f;
    }

    public void setSelectColor(int select, int unSelect) {
        mSelectColor = select;
        mUnselectColor = unSelect;
        // Reapplies the stored progress, so the new colors show at once with the current scale
        // kept.
        onScrolling(mProgress);

    }

    /**
     * Only stores the colors; nothing is repainted until the next onScrolling or updateStatus
     * call.
     */
    public void setTitleColor(int select, int unSelect) {
        mSelectColor = select;
        mUnselectColor = unSelect;
    }

    public void setTitleViewColor(int select, int unSelect) {
        mSelectColor = select;
        mUnselectColor = unSelect;
        updateStatus();
    }

    @Override
    public void updateStatus() {
        super.updateStatus();
        // Any scale above 1, which is what onScrolling produces for any leavePercent above 0, gets
        // the solid select color. Exactly 1 or less gets the unselect color.
        if (mViewHolder.titleText.getScaleX() > 1) {
            mViewHolder.titleText.setTextColor(mSelectColor);
        } else {
            mViewHolder.titleText.setTextColor(mUnselectColor);
        }
    }


    static class HomeTitleHolder {

        TextView titleText;

        HomeTitleHolder(View parent) {
            titleText = parent.findViewById(R.id.tv_title);
        }

    }

}

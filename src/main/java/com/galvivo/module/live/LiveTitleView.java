/*
 * Draws one tab title for the live pager: the tag name in a text view, bold when selected and
 * scaled while the pager scrolls. onScrolling grows the text linearly with the scroll fraction and
 * logs the progress for the current tag.
 */
package com.galvivo.module.live;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

import app.log2.Logger;

public class LiveTitleView extends PagerTitleView {
    static class TitleHolder {
        TextView titleText;

        TitleHolder(View parent) {
            titleText = parent.findViewById(R.id.tv_title);
        }
    }

    private boolean mLastItemFlag = false;
    private TitleHolder mViewHolder;

    public LiveTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_title_view;
    }

    @Override
    protected void initView() {
        // Must run before onSetPagerTag, onPageSelected or onScrolling, because all three use the
        // holder.
        mViewHolder = new TitleHolder(this);
    }

    @Override
    protected void onSetPagerTag(PagerTag tag) {
        mViewHolder.titleText.setText(tag.name);
    }

    @Override
    public void onPageSelected(Boolean select, PagerTag tag) {
        // Selection changes only the weight of the font; size changes come from onScrolling.
        mViewHolder.titleText.setTypeface(select ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public void onScrolling(float scale) {
        super.onScrolling(scale);
        // The scale grows from 1.0 at scroll 0 to 1.6 at scroll 1; for example, 0.5 gives 1.3 on
        // both axes.
        mViewHolder.titleText.setScaleX(1.0f + scale * 0.6f);
        mViewHolder.titleText.setScaleY(1.0f + scale * 0.6f);
        mViewHolder.titleText.setTextColor(PagerTitleView.mixColors(Color.BLACK, Color.BLACK, 1 - scale));
        if (getPagerTag() != null) {
            Logger.debug("LiveTitleView " + getPagerTag().name + " progress=" + scale);
        }
    }
}

/*
 * Title tab for one episode page: onSetPagerTag shows the tag's name, onPageSelected paints it
 * black when selected and with the color_ff666666 resource otherwise, and setLastItemFlag pads the
 * last title on the right.
 */
package com.galvivo.module.player.episode_pager;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class EpisodeTitleView extends PagerTitleView {
    private EpisodeTitleView.ViewHolder mViewHolder;

    private boolean mLastItemFlag = false;

    public EpisodeTitleView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Created in initView; the other callbacks use it without a null check.
        mViewHolder = new EpisodeTitleView.ViewHolder(this);
    }

    @Override
    public void onPageSelected(Boolean aBoolean, PagerTag obj) {
        if (aBoolean) {
            mViewHolder.titleText.setTextColor(getResources().getColor(R.color.color_black));
        } else {
            mViewHolder.titleText.setTextColor(getResources().getColor(R.color.color_ff666666));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.episode_title_view;
    }

    static class ViewHolder {
        TextView titleText;

        ViewHolder(View view) {
            titleText = view.findViewById(R.id.tv_title);
        }
    }

    @Override
    protected void onSetPagerTag(PagerTag pagerTag) {
        mViewHolder.titleText.setText(pagerTag.name);
    }

    public void setLastItemFlag(boolean isLastItemFlag) {
        this.mLastItemFlag = isLastItemFlag;
        // Passing false leaves padding set by an earlier true call in place; passing true sets
        // right padding to DP * 43 and zeroes left, top and bottom padding.
        if (isLastItemFlag) {
            mViewHolder.titleText.setPadding(0, 0, DP * 43, 0);
        }
    }
}

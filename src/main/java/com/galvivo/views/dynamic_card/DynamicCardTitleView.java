/*
 * Renders the tab title for a dynamic card page. It shows the PagerTag name and restyles on
 * selection: red at full size when selected, grey at 0.875 scale otherwise. initView also disables
 * child clipping on the views that CarouselUtils.forEachView visits.
 */
package com.galvivo.views.dynamic_card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

import utils.CarouselUtils;

public class DynamicCardTitleView extends PagerTitleView {

    private TitleViewHolder mViewHolder;

    public DynamicCardTitleView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // The holder is created here because onSetPagerTag and onPageSelected both use its
        // nameView.
        mViewHolder = new TitleViewHolder(this);
        CarouselUtils.forEachView(DynamicCardTitleView.this, view -> {
            clearClipChildren(view);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dynamic_card_title_view;
    }

    @Override
    protected void onSetPagerTag(@NonNull PagerTag pagerTag) {
        mViewHolder.nameView.setText(pagerTag.name);
    }

    @Override
    public void onPageSelected(Boolean isSelected, PagerTag pagerTag) {
        // Scaling is used instead of changing text size. For example, 16sp text appears as 14sp
        // when unselected (16 × 0.875).
        if (isSelected) {
            mViewHolder.nameView.setTextColor(getResources().getColor(R.color.colorRed));
            mViewHolder.nameView.setScaleX(1);
            mViewHolder.nameView.setScaleY(1);
        } else {
            mViewHolder.nameView.setTextColor(getResources().getColor(R.color.color_ff999999));
            mViewHolder.nameView.setScaleX(0.875f);
            mViewHolder.nameView.setScaleY(0.875f);
        }
    }

    /**
     * Only ViewGroups are affected; other views are ignored.
     */
    private static void clearClipChildren(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            viewGroup.setClipChildren(false);
            viewGroup.setClipChildren(false);
        }
    }


    /**
     * Holds the single name TextView from the title layout.
     */
    static class TitleViewHolder {

        TextView nameView;

        TitleViewHolder(@NonNull View rootView) {
            nameView = (TextView) rootView.findViewById(R.id.tv_name);
        }
    }
}

/*
 * Tab title for the invite pages. It shows the page name and a person count taken from the page
 * tag, and reports a width share of 0.5 to the base class. Selecting a tab turns both texts red;
 * deselecting turns them grey.
 */
package com.galvivo.module.invite;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

import util.TimeFormatter2;

public class InviteTitleView extends PagerTitleView {

    private InviteTitleHolder mViewHolder;

    public InviteTitleView(Context context) {
        super(context);
    }

    @Override
    public float getMeasureWidthPercent() {
        return 0.5f;
    }

    @Override
    protected void initView() {
        mViewHolder = new InviteTitleHolder(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.invite_title_view;
    }

    @Override
    public void onPageSelected(Boolean visible, PagerTag data) {
        if (visible) {
            // Both texts switch together, so name and count always share one color.
            mViewHolder.nameText.setTextColor(getResources().getColor(R.color.colorRed));
            mViewHolder.infoText.setTextColor(getResources().getColor(R.color.colorRed));
        } else {
            mViewHolder.infoText.setTextColor(getResources().getColor(R.color.color_ff666666));
            mViewHolder.nameText.setTextColor(getResources().getColor(R.color.color_ff666666));
        }
    }

    @Override
    protected void onSetPagerTag(PagerTag data) {
        mViewHolder.nameText.setText(data.name);
        // Index 1 of the tag's string array must be an integer string, or parseInt throws
        // NumberFormatException. The formatted count then gets the "人" (people) suffix.
        mViewHolder.infoText.setText(TimeFormatter2.formatCount(Integer.parseInt(
                ((String[])data.obj)[1]
        ))+"人");
    }

    static class InviteTitleHolder {

        TextView nameText;
        TextView infoText;

        InviteTitleHolder(View parent) {
            infoText = parent.findViewById(R.id.tv_info);
            nameText = parent.findViewById(R.id.tv_name);
        }

    }


}

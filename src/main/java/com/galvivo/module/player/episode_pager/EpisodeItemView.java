/*
 * Wraps one inflated episode item: bind shows the episode title and hides the source text,
 * setItemSelected paints name and source red when selected and black otherwise, and taps are
 * debounced and reported to the owning EpisodePagerLayout. An item marks itself selected on tap
 * only when that pager's selectionEnabled is true; clearing the other items is left to the pager.
 */
package com.galvivo.module.player.episode_pager;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.request.net.data.DramaVideosBean;

import app.common.AppContext;

import app.filter.DensityUtils;

import app.anim.AnimUtils;

public class EpisodeItemView implements View.OnClickListener {
    public View rootView;// 根布局
    public TextView nameText;// 视频名
    public TextView vipText;// 是否是VIP
    public TextView sourceText;// 源附字
    public DramaVideosBean bean;
    public boolean selected = false;
    private EpisodePagerLayout pagerLayout;

    public EpisodeItemView(EpisodePagerLayout pagerLayout) {
        this.pagerLayout = pagerLayout;
        // Inflated with no parent, so the layout params come from the pager that adds rootView to
        // its row.
        rootView = LayoutInflater.from(pagerLayout.getContext())
                .inflate(R.layout.episode_layout_item, null);
        nameText = rootView.findViewById(R.id.tv_name);
        vipText = rootView.findViewById(R.id.tv_vip);
        sourceText = rootView.findViewById(R.id.tv_source);
        rootView.setOnClickListener(this);
        setItemSelected(false);
    }

    public void bind(DramaVideosBean bean) {
        this.bean = bean;
        // A null bean is still stored, but the views keep whatever text and size they had before.
        if (bean == null) return;
        nameText.setText(bean.getTitleOld());
        sourceText.setVisibility(View.GONE);
        // Titles longer than 4 characters drop from 14 dp to 12 dp text so they fit the item; a
        // null title keeps 14 dp.
        if (this.bean.getTitleOld() != null && this.bean.getTitleOld().length() > 4) {
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(AppContext.getContext(), 12));
        } else {
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(AppContext.getContext(), 14));
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setItemSelected(boolean selected) {
        this.selected = selected;
        nameText.setSelected(selected);
        nameText.setTextColor(AppContext.getColor(selected ? R.color.color_red : R.color.color_black));
        sourceText.setTextColor(AppContext.getColor(selected ? R.color.color_red : R.color.color_black));
    }

    /**
     * 防止点击过快
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        // Taps less than 200 ms after the last accepted one are dropped and don't move
        // lastClickTime: after one accepted at 1000, a tap at 1150 is ignored and one at 1200 is
        // taken.
        if (System.currentTimeMillis() - lastClickTime < 200) return;
        lastClickTime = System.currentTimeMillis();
        AnimUtils.pressShrink(nameText);
        // An item already marked selected doesn't report to the pager again.
        if (!selected) pagerLayout.onEpisodeSelected(bean);
        if (pagerLayout.selectionEnabled) {
            setItemSelected(true);
        }
    }
}

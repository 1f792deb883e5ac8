/*
 * Builds the home-page category section from the "config.index.tags" config entry, showing up to
 * four category item cards in a CustomGridView. onViewInflated reads the config once, hides the
 * section when the entry is missing, configures the grid and calls onRefresh to fill it. The
 * header's more link opens ActivityTagsAndActors with 1, where the actors section passes 0.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.feed.ActivityTagsAndActors;
import com.galvivo.request.net.data.ConfigIndexModels;
import com.galvivo.views.widgets.CustomGridView;

import app.common.RefreshListener;
import app.config.ConfigManager;

/**
 * 首页->分类
 */
public class FeedIndexClassesCardImpl extends AbsCardItemView implements View.OnClickListener, RefreshListener {

    private ClassesHolder holder;
    private ConfigIndexModels indexModels;

    public FeedIndexClassesCardImpl(Context context) {
        super(context);
    }

    public FeedIndexClassesCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexClassesCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_index_classes_card;
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new ClassesHolder(view);

        holder.moreView.setOnClickListener(this);

        indexModels = ConfigManager.getInstance().getObject("config.index.tags", ConfigIndexModels.class, null);

        // Unlike the actors card, there is no isEnable check; any non-null entry makes the section
        // visible.
        if (indexModels == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }

        // The grid is configured before onRefresh adds children: a rate of 1.2, a count of 4 and a
        // horizontal padding of 8 times density on each side.
        holder.gridLayout.setGridRate(1.2f);
        holder.gridLayout.setRawCount(4);
        holder.gridLayout.setPadding(8 * density, 0, 8 * density, 0);

        onRefresh();
    }

    @Override
    public void bindData(CardItemData data) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_more) {
            ActivityTagsAndActors.start(getContext(), 1);
        }
    }

    @Override
    public void onRefresh() {
        // A missing config leaves the grid untouched, since the section is already hidden.
        if (indexModels == null) return;
        holder.gridLayout.removeAllViews();
        for (int i = 0; i < indexModels.getList().size(); i++) {
            // Only indices 0 to 3 are added, so ten tags give four cards; no trailing more card is
            // appended in this section.
            if (i <= 3) {
                FeedIndexClassesItemCardImpl impl = new FeedIndexClassesItemCardImpl(getContext());
                holder.gridLayout.addView(impl);
                impl.bindData(new CardItemData(indexModels.getList().get(i)));
            }
        }
    }

    static class ClassesHolder {
        TextView titleView;
        CustomGridView gridLayout;
        TextView moreView;

        ClassesHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);
            gridLayout = (CustomGridView) view.findViewById(R.id.grid_layout);
            moreView = (TextView) view.findViewById(R.id.tv_more);
        }
    }

}

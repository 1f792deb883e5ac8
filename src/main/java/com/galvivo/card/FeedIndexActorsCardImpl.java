/*
 * Builds the home-page actors strip from the "config.index.actors" config entry rather than from
 * bound data. onViewInflated reads that entry once, hides the card when it is absent or disabled,
 * sets a fixed title and calls onRefresh. onRefresh fills the horizontal layout with one item card
 * per actor, followed by a trailing "more" card. Both the header's more link and that trailing
 * card open ActivityTagsAndActors with 0.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.feed.ActivityTagsAndActors;
import com.galvivo.request.net.data.ConfigIndexModels;

import app.common.RefreshListener;
import app.config.ConfigManager;

public class FeedIndexActorsCardImpl extends AbsCardItemView implements View.OnClickListener, RefreshListener {

    private ActorsHolder holder;
    private ConfigIndexModels indexModels;

    public FeedIndexActorsCardImpl(Context context) {
        super(context);
    }

    public FeedIndexActorsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexActorsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_actors_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new ActorsHolder(view);

        holder.moreView.setOnClickListener(this);

        // With a null default, a missing entry leaves indexModels null, and onRefresh then adds
        // nothing.
        indexModels = ConfigManager.getInstance().getObject("config.index.actors", ConfigIndexModels.class, null);

        // The card is shown only when the entry exists and isEnable returns true.
        if (indexModels != null && indexModels.isEnable()) setVisibility(View.VISIBLE);
        else setVisibility(View.GONE);
        holder.titleView.setText("热门演员");
        onRefresh();
    }


    @Override
    public void bindData(CardItemData data) {

    }

    @Override
    public void onClick(View v) {
        // Only the header's more link is handled here; each item card handles its own clicks.
        if (v.getId() == R.id.tv_more) {
            ActivityTagsAndActors.start(getContext(), 0);
        }
    }

    @Override
    public void onRefresh() {
        if (indexModels == null) return;
        holder.gridLayout.removeAllViews();
        for (int i = 0; i < indexModels.getList().size(); i++) {
            // Only indices 0 to 10 get a card, so at most eleven actors appear; fifteen entries
            // give eleven actor cards plus the trailing card, twelve in all.
            if (i <= 10) {
                FeedIndexActorsItemCardImpl impl = new FeedIndexActorsItemCardImpl(getContext());
                holder.gridLayout.addView(impl);
                impl.bindData(new CardItemData(indexModels.getList().get(i)));
            }
        }
        // The trailing card is appended even when the list is empty. Its type of -1 is what
        // FeedIndexActorsItemCardImpl.onClick checks to open the tags-and-actors screen instead of
        // an actor filter.
        FeedIndexActorsItemCardImpl impl = new FeedIndexActorsItemCardImpl(getContext());
        ConfigIndexModels.TagListBean tagListBean = new ConfigIndexModels.TagListBean();
        tagListBean.setResId(R.mipmap.icon_more);
        tagListBean.setName("查看更多");
        tagListBean.setType(-1);
        impl.bindData(new CardItemData(tagListBean));
        holder.gridLayout.addView(impl);
    }


    static class ActorsHolder {
        TextView titleView;
        TextView moreView;
        LinearLayout gridLayout;

        ActorsHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);
            moreView = (TextView) view.findViewById(R.id.tv_more);
            gridLayout = (LinearLayout) view.findViewById(R.id.grid_layout);
        }
    }

}

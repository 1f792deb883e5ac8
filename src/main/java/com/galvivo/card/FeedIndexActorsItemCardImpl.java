/*
 * Shows one actor, or the trailing "more" entry, as a thumbnail and a name bound from a
 * ConfigIndexModels.TagListBean. bindData stores the bean and picks between the cover image and a
 * padded default icon. onClick reads the stored bean to choose the destination screen, so the card
 * must be bound before it is tapped.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.ActivityFilter;
import com.galvivo.module.feed.ActivityTagsAndActors;
import com.galvivo.request.net.data.ConfigIndexModels;

import java.util.HashMap;

import app.common.ImageLoader;

/**
 * 演员
 */
public class FeedIndexActorsItemCardImpl extends AbsCardItemView implements View.OnClickListener {

    ImageView thumbView;
    TextView nameView;
    private ConfigIndexModels.TagListBean tag;

    public FeedIndexActorsItemCardImpl(Context context) {
        super(context);
    }

    public FeedIndexActorsItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexActorsItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_index_actors_card_item;
    }

    @Override
    protected void onViewInflated(View view) {
        thumbView = (ImageView) view.findViewById(R.id.iv_thumb);
        nameView = (TextView) view.findViewById(R.id.tv_name);

        // The whole card is the click target, not only the thumbnail.
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        // data and its data field must be non-null and hold a TagListBean; the cast throws
        // otherwise.
        tag = (ConfigIndexModels.TagListBean) data.data;

        if (tag.getCover() != null) {
            // Padding is cleared so the cover fills the view.
            thumbView.setPadding(0, 0, 0, 0);
            ImageLoader.loadWithPlaceholder(thumbView,
                    tag.getCover(), R.mipmap.user_icon_default);
        } else {
            thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // With no cover, the default icon is inset by 10 times density on every side and
            // fitted to the centre; at a density of 3 that is 30 pixels per side.
            thumbView.setPadding(10 * density, 10 * density, 10 * density, 10 * density);
            ImageLoader.loadResource(thumbView, R.drawable.user_icon_default);
        }

        nameView.setText(tag.getName());
    }

    @Override
    public void onClick(View v) {
        // A type of -1 marks the "more" entry built by FeedIndexActorsCardImpl. Every other entry
        // opens ActivityFilter with 4 and the actor name under the searchActor key.
        if (tag.getType() == -1) {
            ActivityTagsAndActors.start(getContext(), 0);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("searchActor", tag.getName());
            ActivityFilter.launch(getContext(), 4 , map);
        }
    }
}

/*
 * Shows one category as a rounded cover and a name bound from a ConfigIndexModels.TagListBean.
 * Tapping the card opens ActivityFilter to search by that category. onClick reads the bean that
 * bindData stored, so the card must be bound before it is tapped.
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
import com.galvivo.request.net.data.ConfigIndexModels;

import java.util.HashMap;

import app.common.ImageLoader;

/**
 * 分类
 */

public class FeedIndexClassesItemCardImpl extends AbsCardItemView implements View.OnClickListener {

    ImageView thumbView;
    TextView nameView;
    private ConfigIndexModels.TagListBean tag;


    public FeedIndexClassesItemCardImpl(Context context) {
        super(context);
    }

    public FeedIndexClassesItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexClassesItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_index_classes_card_item;
    }

    @Override
    protected void onViewInflated(View view) {
        thumbView = (ImageView) view.findViewById(R.id.iv_thumb);
        nameView = (TextView) view.findViewById(R.id.tv_name);

        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        // data and its data field must be non-null and hold a TagListBean; the cast throws
        // otherwise.
        tag = (ConfigIndexModels.TagListBean) data.data;

        // A null cover skips the image load, and unlike the actor card there is no fallback icon.
        if (tag.getCover() != null) {
            ImageLoader.loadRoundedCover(thumbView, tag.getCover());
        }

        nameView.setText(tag.getName());
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("searchTag", tag.getName());
        // Passes 3 and the category name under searchTag, where the actor card passes 4 and
        // searchActor.
        ActivityFilter.launch(getContext(), 3 , map);
    }
}

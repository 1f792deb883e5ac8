package com.galvivo.card;

import android.content.Context;

import com.dytiantang.one.R;

/**
 * Pad item used when the new style is off: portrait posters, reusing the style 0 grid layout,
 * binding and clicks (the new-style counterpart is FeedIndexDynamicItemViewCardForPadHor).
 */
public class FeedIndexDynamicItemViewCardForPadVer extends FeedIndexDynamicItemViewCard0 {
    public FeedIndexDynamicItemViewCardForPadVer(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_grid_card_0_item;
    }
}

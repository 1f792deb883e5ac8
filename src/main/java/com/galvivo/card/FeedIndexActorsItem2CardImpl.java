/*
 * Reuses the actor item card's binding and click handling with another layout, which must provide
 * the same iv_thumb and tv_name ids.
 */
package com.galvivo.card;

import android.content.Context;

import com.dytiantang.one.R;

public class FeedIndexActorsItem2CardImpl extends FeedIndexActorsItemCardImpl {
    public FeedIndexActorsItem2CardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_index_actors_item_2_card_impl;
    }
}

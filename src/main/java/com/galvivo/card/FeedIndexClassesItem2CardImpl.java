/*
 * Keeps the category item card's binding and click handling but inflates another layout, which
 * must provide the iv_thumb and tv_name ids.
 */
package com.galvivo.card;

import android.content.Context;

import com.dytiantang.one.R;

public class FeedIndexClassesItem2CardImpl extends FeedIndexClassesItemCardImpl {
    public FeedIndexClassesItem2CardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_index_classes_card_2_item;
    }
}

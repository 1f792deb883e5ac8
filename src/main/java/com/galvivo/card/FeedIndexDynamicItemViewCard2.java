/*
 * Card0 grid cell using the style 2 layout; binding, tap and long-press handling are inherited
 * unchanged.
 */
package com.galvivo.card;

import android.content.Context;

import com.dytiantang.one.R;

public class FeedIndexDynamicItemViewCard2 extends FeedIndexDynamicItemViewCard0 {
    public FeedIndexDynamicItemViewCard2(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_grid_card_2_item;
    }
}

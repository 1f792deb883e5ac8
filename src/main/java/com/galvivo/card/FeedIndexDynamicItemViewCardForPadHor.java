/*
 * Card0 grid cell for the horizontal pad style, reusing the style 2 item layout and all of Card0's
 * behaviour.
 */
package com.galvivo.card;

import android.content.Context;

import com.dytiantang.one.R;

public class FeedIndexDynamicItemViewCardForPadHor extends FeedIndexDynamicItemViewCard0 {
    public FeedIndexDynamicItemViewCardForPadHor(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_grid_card_2_item;
    }
}

/*
 * Movie card that inflates vips_movie_card_horiz_impl as is, without CardLayouts.resolveLayout;
 * binding, click and long-click behave as in MovieItemCardImpl.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;

import com.dytiantang.one.R;

/**
 * 横版封面的影片卡片（卡片类型 802），不随样式切换为竖版。
 */
public class MovieItemCardOfHorizonImpl extends MovieItemCardImpl {

    public MovieItemCardOfHorizonImpl(Context context) {
        super(context);
    }

    public MovieItemCardOfHorizonImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieItemCardOfHorizonImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Returned directly, so no style setting changes this card's layout.
        return R.layout.vips_movie_card_horiz_impl;
    }
}

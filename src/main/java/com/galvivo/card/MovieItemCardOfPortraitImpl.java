/*
 * Movie card that inflates vips_movie_card_impl directly; all binding and click handling is
 * inherited from MovieItemCardImpl.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;

import com.dytiantang.one.R;

/**
 * 竖版海报的影片卡片（卡片类型 801，如详情页的相关推荐），不随样式切换为横版。
 */
public class MovieItemCardOfPortraitImpl extends MovieItemCardImpl {

    public MovieItemCardOfPortraitImpl(Context context) {
        super(context);
    }

    public MovieItemCardOfPortraitImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieItemCardOfPortraitImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // The parent passes this same id to CardLayouts.resolveLayout; here it is used unresolved,
        // so this card keeps this layout under any style.
        return R.layout.vips_movie_card_impl;
    }
}

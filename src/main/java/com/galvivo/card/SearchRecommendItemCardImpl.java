/*
 * A variant of the movie item card for the recommendation strip: it uses its own layout, reports
 * itself as full width and, after the parent's binding, reloads the cover with rounded corners
 * when the cover has a full path. Otherwise it keeps whatever the parent bound.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.DramaBean;

import app.common.ImageLoader;

public class SearchRecommendItemCardImpl extends MovieItemCardImpl {
    public SearchRecommendItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_recommend_movie_card_impl;
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    protected void onViewInflated(View view) {
        // Adds nothing beyond the parent's inflation.
        super.onViewInflated(view);
    }

    @Override
    public void bindData(CardItemData data) {
        super.bindData(data);
        // Runs after super.bindData, so this rounded cover load is the last one issued for the
        // thumbnail.
        if (data != null && data.getData() != null) {
            DramaBean bean = (DramaBean)data.getData();
            if (bean.getCoverImage() != null && !TextUtils.isEmpty(bean.getCoverImage().getPath())) {
                ImageLoader.loadRoundedCover(this.viewHolder.thumbView, bean.getCoverImage().getPath());
            }

        }
    }

    public SearchRecommendItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecommendItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

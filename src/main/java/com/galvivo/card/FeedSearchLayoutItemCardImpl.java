/*
 * Placeholder card that returns layout id 0 and leaves inflation and binding empty, so it has no
 * content of its own and ignores bound data.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;

public class FeedSearchLayoutItemCardImpl extends AbsCardItemView {

    public FeedSearchLayoutItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onViewInflated(View view) {

    }

    @Override
    public void bindData(CardItemData item) {

    }
}

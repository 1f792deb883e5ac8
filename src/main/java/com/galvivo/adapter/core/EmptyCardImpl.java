/*
 * Card that inflates card_empty_view and shows the item's data object as JSON text in
 * tv_card_json.
 */
package com.galvivo.adapter.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import json.JsonHelper;

public class EmptyCardImpl extends AbsCardItemView {
    /**
     * Stored before the checks, so it holds the last item bound, even a null one.
     */
    public CardItemData cardData;

    @Override protected void onViewInflated(View inflate) {
    }

    public EmptyCardImpl(Context context) {
        super(context);
    }

    @Override public void bindData(CardItemData itemData) {
        this.cardData = itemData;
        // A null item or null data leaves the text as it already was, including on a reused card.
        if (itemData != null && itemData.data != null) {
            try {
                TextView viewById = findViewById(R.id.tv_card_json);
                String json = JsonHelper.getInstance().toJson(itemData.data);
                viewById.setText(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override protected int getLayoutId() {
        return R.layout.card_empty_view;
    }

    public EmptyCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

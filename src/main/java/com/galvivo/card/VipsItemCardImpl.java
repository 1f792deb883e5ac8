/*
 * Shows one membership product: its name, intro and price with "元" appended. Selecting the card
 * highlights contentLayout and shows the tips view, and getProductModel returns the product from
 * the last bind that had data.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.RespProduct;
import com.galvivo.request.utils.DramaUtils;

/**
 * 会员卡片信息
 */
public class VipsItemCardImpl extends AbsCardItemView {

    static class VipsItemHolder {
        TextView nameView;
        TextView introView;
        TextView priceView;
        TextView tipsView;
        RelativeLayout contentLayout;

        VipsItemHolder(View view) {
            this.nameView = view.findViewById(R.id.tv_name);
            this.introView = view.findViewById(R.id.tv_info);
            this.priceView = view.findViewById(R.id.tv_price);
            this.tipsView = view.findViewById(R.id.tv_tips);
            this.contentLayout = view.findViewById(R.id.layout_content);
        }
    }

    private VipsItemHolder holder;
    /**
     * Stays null until a bind with non-null data.
     */
    private RespProduct product;

    public VipsItemCardImpl(Context context) {
        super(context);
    }

    public VipsItemCardImpl(Context context, AttributeSet set) {
        super(context, set);
    }

    public VipsItemCardImpl(Context context, AttributeSet set, int i) {
        super(context, set, i);
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new VipsItemHolder(view);
    }

    @Override
    public void bindData(CardItemData cardItemData) {
        // A bind without data keeps the previous product and texts.
        if (cardItemData.getData() != null) {
            this.product = (RespProduct) cardItemData.data;
            holder.introView.setText(product.getIntro());
            holder.nameView.setText(product.getProductName());
            // DramaUtils.formatDouble formats the price before the currency suffix is appended.
            holder.priceView.setText(DramaUtils.formatDouble(product.getActualPrice()) + "元");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vips_item_card_impl;
    }

    public RespProduct getProductModel() {
        return product;
    }

    @Override
    public void setSelected(boolean isSelected) {
        super.setSelected(isSelected);
        holder.contentLayout.setSelected(this.isSelected());
        holder.tipsView.setVisibility(this.isSelected() ? View.VISIBLE : View.GONE);
    }
}

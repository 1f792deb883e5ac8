package com.galvivo.adv.views.cards;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adv.R$id;
import com.galvivo.adv.model.AdvItemModel;

import app.ad.listener.ImageLoader;

/**
 * One slide of the card ad carousel (AdvCardView): the ad's picture. A tap posts the slide's
 * position and item as its card event; the carousel hands the item to the presenter.
 */
public class AdvItemViewImpl extends AbsCardItemView {

    private ImageView adImage;

    public AdvItemViewImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adv_item_view;
    }

    @Override
    protected void onViewInflated(View view) {
        adImage = view.findViewById(R$id.adContent);
    }

    @Override
    public void bindData(CardItemData itemData) {
        if (itemData == null || !(itemData.data instanceof AdvItemModel)) return;
        ImageLoader.loadAdImage(adImage, ((AdvItemModel) itemData.data).getAdPic());
        setOnClickListener(v -> postEventWithData(itemData.position, itemData.data));
    }
}

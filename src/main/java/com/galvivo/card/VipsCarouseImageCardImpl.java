/*
 * Shows one VIP carousel page: a rounded cover, a title and a description taken from a
 * ConfigVipCarousel.ListBean. bindData turns the first comma-separated part of the entry's id into
 * vipId, and a tap opens the play detail screen for that id.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.ConfigVipCarousel;

import app.common.ImageLoader;

/**
 * vip 会员中心轮播图卡片
 */
public class VipsCarouseImageCardImpl extends AbsCardItemView implements View.OnClickListener {

    static class VipsCarouselHolder {
        ImageView imageView;
        TextView titleView;
        TextView desView;
        LinearLayout titleLayout;

        VipsCarouselHolder(View view) {
            this.imageView = view.findViewById(R.id.iv_thumb);
            this.titleView = view.findViewById(R.id.tv_name);
            this.desView = view.findViewById(R.id.tv_des);
            this.titleLayout = view.findViewById(R.id.layout_title);
        }
    }

    private VipsCarouselHolder holder;
    /**
     * Stays -1 until a bind parses an id; later failed binds leave the last good value in place.
     */
    public int vipId = -1;

    public VipsCarouseImageCardImpl(Context context) {
        super(context);
    }

    public VipsCarouseImageCardImpl(Context context, AttributeSet set) {
        super(context, set);
    }

    public VipsCarouseImageCardImpl(Context context, AttributeSet set, int i) {
        super(context, set, i);
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new VipsCarouselHolder(view);
    }

    @Override
    public void bindData(CardItemData cardItemData) {
        // With no data or an empty id the card is left unfilled and gets no click listener.
        if (cardItemData == null || cardItemData.getData() == null) return;
        ConfigVipCarousel.ListBean bean = (ConfigVipCarousel.ListBean) cardItemData.getData();

        if (TextUtils.isEmpty(bean.getId())) {
            return;
        }
        try {
            // For example, an id of "123,456" gives 123. A non-numeric first part throws, and the
            // catch below then skips the cover, the texts and the click listener.
            vipId = Integer.parseInt(bean.getId().split(",")[0]);
            if (bean.getCover() != null) {
                ImageLoader.loadRoundedCover(holder.imageView, bean.getCover());
            }
            holder.titleView.setText(bean.getTitle());
            holder.desView.setText(bean.getDes());
            setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vips_carouse_image_view_impl;
    }

    @Override
    public void onClick(View v) {
        // Uses whatever vipId the last successful bind stored.
        PlayDetailActvity.start(getContext(), vipId);
    }
}

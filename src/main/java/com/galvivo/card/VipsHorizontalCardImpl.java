/*
 * Builds a horizontal row of recommended dramas straight from the network, not from adapter data.
 * The list is fetched on inflation and again each time onRefresh is called. Each result becomes a
 * DramaItemHolder whose view is added to contentLayout and opens that drama's detail page when
 * tapped. The "more" button opens the filter screen with vodLock set to "true".
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.ActivityFilter;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.ConfigIndexVipRecommend;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.RespDrama;
import com.galvivo.request.utils.DramaApi;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.RoundCoverLayout;

import java.util.HashMap;

import app.common.ImageLoader;
import app.common.CardLayouts;
import app.common.RefreshListener;

public class VipsHorizontalCardImpl extends AbsCardItemView
        implements View.OnClickListener, RefreshListener {

    static class VipsHorizontalHolder {
        TextView titleView;
        TextView moreButton;
        LinearLayout contentLayout;

        VipsHorizontalHolder(View view) {
            this.titleView = view.findViewById(R.id.tv_title);
            this.moreButton = view.findViewById(R.id.tv_more);
            this.contentLayout = view.findViewById(R.id.layout_content);
        }
    }

    /**
     * Inflates its own item layout and listens for clicks on it, so every row carries the drama id
     * it opens.
     */
    public static class DramaItemHolder implements View.OnClickListener {
        ImageView thumbView;
        RoundCoverLayout coverLayout;
        TextView nameView;
        TextView infoView;
        public View itemView;
        /**
         * Stays -1 until bind runs, and is then replaced by the bound drama's id.
         */
        private int dramaId = -1;

        public DramaItemHolder(Context context) {
            itemView = CardLayouts.inflate(context, R.layout.vips_horizontal_card_item);
            thumbView = itemView.findViewById(R.id.iv_thumb);
            coverLayout = itemView.findViewById(R.id.layout_thumb);
            nameView = itemView.findViewById(R.id.tv_name);
            infoView = itemView.findViewById(R.id.tv_info);
            itemView.setOnClickListener(this);
        }

        public void bind(DramaBean dramaBean) {
            // The cover is loaded only when the bean has one; otherwise the thumbnail is left
            // unset.
            if (dramaBean.getCoverImage() != null) {
                ImageLoader.loadRoundedCover(
                        thumbView, dramaBean.getCoverImage().getThumbnailPath());
            }
            dramaId = dramaBean.getId();
            infoView.setText(DramaUtils.buildSubtitle(dramaBean));
            nameView.setText(dramaBean.getName());
            coverLayout.setDramaBean(dramaBean);
        }

        @Override
        public void onClick(View v) {
            PlayDetailActvity.start(v.getContext(), dramaId);
        }
    }

    private VipsHorizontalHolder holder;

    public VipsHorizontalCardImpl(Context context) {
        super(context);
    }

    public VipsHorizontalCardImpl(Context context, AttributeSet set) {
        super(context, set);
    }

    public VipsHorizontalCardImpl(Context context, AttributeSet set, int i) {
        super(context, set, i);
    }

    @Override
    protected void onViewInflated(View view) {
        // The holder must exist before onRefresh, because the request callback writes into
        // holder.contentLayout.
        holder = new VipsHorizontalHolder(view);
        holder.moreButton.setOnClickListener(this);
        onRefresh();
    }

    @Override
    public void bindData(CardItemData cardItemData) {}

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_more) {
            HashMap<String, String> params = new HashMap<>();
            params.put("vodLock", "true");
            // Passes the literal 2 and the single vodLock parameter to ActivityFilter unchanged.
            ActivityFilter.start(getContext(), 2, params);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vips_horizontal_card_impl;
    }

    @Override
    public void onRefresh() {
        // Asks for page 1 with 5 items, filtered by the list from ConfigIndexVipRecommend, with an
        // empty string as the fourth argument.
        DramaApi.getInstance()
                .fetchDramaPage(
                        1,
                        5,
                        ConfigIndexVipRecommend.read().getList(),
                        "",
                        new RequestCallback<RespDrama>() {
                            @Override
                            public void onSuccess(RespDrama data) {
                                super.onSuccess(data);
                                // If the response, its data or its list is null, the rows already
                                // shown stay as they are.
                                if (data != null && data.getData() != null && data.getData().getList() != null) {
                                    // Clears the old rows first, so repeated refreshes replace the
                                    // content instead of stacking it.
                                    holder.contentLayout.removeAllViews();
                                    for (int i = 0; i < data.getData().getList().size(); i++) {
                                        DramaItemHolder itemHolder =
                                                new DramaItemHolder(getContext());
                                        holder.contentLayout.addView(itemHolder.itemView);
                                        // Each list element is cast to DramaBean and bound after
                                        // its view is attached.
                                        itemHolder.bind((DramaBean) data.getData().getList().get(i));
                                    }
                                }
                            }
                        });
    }
}

/*
 * Fills a grid with the titles the server returns for the first page ordered by hits, building one
 * tile per title. The request starts in onViewInflated and runs again on each onRefresh. On
 * success the grid is cleared, and one HitsItemHolder per returned title is inflated, added and
 * bound. bindData never touches the tiles; it only replaces the header text when the card data is
 * a non-empty String. Each tile keeps its own DramaBean, so a tap opens the play detail page and a
 * long press shows the info dialog.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.RespDrama;
import com.galvivo.request.utils.DramaApi;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.MovieInfoDialog;
import com.galvivo.views.widgets.CustomGridView;

import app.common.CardLayouts;
import app.common.ImageLoader;
import app.common.RefreshListener;

/**
 * 首页热播卡片（卡片类型 33）：按播放量（orderBy=hits）取前 6 部，网格显示，与 FeedGridCardImpl
 * 同一底板布局。绑定的数据若为 String，作为标题显示。
 */
public class FeedIndexHitsCardImpl extends AbsCardItemView implements RefreshListener {

    /**
     * Asks for one page of six titles; the grid shows as many as come back, so a shorter list
     * gives fewer tiles.
     */
    private static final int PAGE_SIZE = 6;

    private TextView titleView;
    private CustomGridView gridView;

    public FeedIndexHitsCardImpl(Context context) {
        super(context);
    }

    public FeedIndexHitsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexHitsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_grid_base_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        gridView = (CustomGridView) view.findViewById(R.id.grid_layout);
        // Loads on creation, like the other self-loading home grids.
        onRefresh();
    }

    @Override
    public void bindData(CardItemData data) {
        // Any other data, an empty string or a missing title view leaves the header as the layout
        // defines it.
        if (data != null && data.getData() instanceof String && titleView != null
                && !TextUtils.isEmpty((String) data.getData())) {
            titleView.setText((String) data.getData());
        }
    }

    @Override
    public void onRefresh() {
        // Requests page 1 with size 6, an empty third argument and the order key hits; the grid is
        // only changed inside the success callback.
        DramaApi.getInstance().fetchDramaPage(1, PAGE_SIZE, "", "hits", new RequestCallback<RespDrama>() {
            @Override
            public void onSuccess(RespDrama result) {
                super.onSuccess(result);
                // A missing response, data block or list returns before the grid is cleared, so
                // the previous tiles stay in place.
                if (result == null || result.getData() == null || result.getData().getList() == null) {
                    return;
                }
                // Rebuilt on each load so a refresh does not append a second set of tiles.
                gridView.removeAllViews();
                for (int i = 0; i < result.getData().getList().size(); i++) {
                    HitsItemHolder itemHolder = new HitsItemHolder(getContext());
                    gridView.addView(itemHolder.itemView);
                    // Each list element is cast to DramaBean, so the list must hold only that
                    // type.
                    itemHolder.bind((DramaBean) result.getData().getList().get(i));
                }
            }
        });
    }

    /**
     * 一个热播条目：点击进入播放详情，长按弹出简介。
     */
    static class HitsItemHolder implements View.OnClickListener, View.OnLongClickListener {
        View itemView;
        MovieImageView coverView;
        TextView nameView;
        TextView infoView;
        private DramaBean drama;

        /**
         * Inflates a fresh tile for each title and registers the holder for both click and long
         * click, so the holder, not the card, handles taps.
         */
        HitsItemHolder(Context context) {
            itemView = CardLayouts.inflate(context, R.layout.feed_grid_hits_card_item);
            coverView = (MovieImageView) itemView.findViewById(R.id.iv_thumb);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            infoView = (TextView) itemView.findViewById(R.id.tv_info);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        void bind(DramaBean bean) {
            this.drama = bean;
            // Each view is null-checked because it comes from a lookup by id; after the image load
            // is started, coverView also gets the bean itself.
            if (coverView != null) {
                if (bean.getCoverImage() != null) {
                    ImageLoader.loadRoundedCover(coverView, bean.getCoverImage().getThumbnailPath());
                }
                coverView.setDramaBean(bean);
            }
            if (nameView != null) {
                nameView.setText(bean.getName());
            }
            if (infoView != null) {
                infoView.setText(DramaUtils.buildSubtitle(bean));
            }
        }

        @Override
        public void onClick(View v) {
            // drama stays null until bind runs, so a tap before that does nothing.
            if (drama != null) {
                PlayDetailActvity.startWithDrama(v.getContext(), drama);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (drama != null) {
                MovieInfoDialog.showDrama(v.getContext(), drama);
            }
            // Returns true even without a drama, so a long press never falls through to the click
            // handler.
            return true;
        }
    }
}

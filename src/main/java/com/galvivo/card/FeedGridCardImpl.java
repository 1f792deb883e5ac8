/*
 * Shows a grid of drama tiles that the card loads itself over the network instead of taking them
 * from bound card data. onViewInflated creates the holder and at once calls onRefresh. onRefresh
 * asks DramaApi for dramas using the hot-recommend config list and, on success, rebuilds the grid
 * with one GridItemHolder per returned item. Each tile keeps its own DramaBean: a tap opens the
 * play-detail screen for its id, and a long press shows an info dialog.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.ConfigIndexHotRecommend;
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

public class FeedGridCardImpl extends AbsCardItemView implements View.OnClickListener, RefreshListener {

    private GridHolder holder;

    public FeedGridCardImpl(Context context) {
        super(context);
    }

    public FeedGridCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedGridCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_grid_base_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new GridHolder(view);
        // Loading starts as soon as the views exist, so the card fills in without any call to
        // bindData.
        onRefresh();
    }

    @Override
    public void bindData(CardItemData data2) {

    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold an Integer drama id; the cast throws if the tag is null
        // or of another type.
        int tagValue = (int) v.getTag();
        PlayDetailActvity.start(getContext(), tagValue);
    }

    @Override
    public void onRefresh() {
        // Passes 1, 6, the list read from ConfigIndexHotRecommend and an empty string. The
        // callback writes into holder, so holder must already be set, as it is when onViewInflated
        // makes this call.
        DramaApi.getInstance().fetchDramaPage(1, 6,
                ConfigIndexHotRecommend.read().getList(),
                "", new RequestCallback<RespDrama>() {
            @Override
            public void onSuccess(RespDrama result) {
                super.onSuccess(result);
                // A null result, data or list returns early and keeps the tiles from the previous
                // load.
                if (result == null || result.getData() == null) {
                    return;
                }
                if (result.getData().getList() == null) {
                    return;
                }
                // The grid is cleared and then filled with one tile per returned item, in response
                // order.
                holder.grid.removeAllViews();
                // Each tile is added to the grid before it is bound. Each element is cast to
                // DramaBean, so any other element type throws here.
                for (int i = 0; i < result.getData().getList().size(); i++) {
                    GridItemHolder itemHolder = new GridItemHolder(getContext());
                    holder.grid.addView(itemHolder.itemView);
                    itemHolder.bind((DramaBean) result.getData().getList().get(i));
                }
            }
        });


    }

    static class GridHolder {
        TextView title;

        CustomGridView grid;

        GridHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv_title);
            grid = (CustomGridView) view.findViewById(R.id.grid_layout);
        }
    }

    static class GridItemHolder implements View.OnClickListener, View.OnLongClickListener {

        private View itemView;
        MovieImageView coverView;
        TextView nameView;
        TextView infoView;
        private DramaBean drama;
        private int dramaId = -1;

        /**
         * Inflates a standalone tile layout and makes the whole tile respond to both a tap and a
         * long press.
         */
        GridItemHolder(Context context) {
            itemView = CardLayouts.inflate(context, R.layout.feed_grid_card_item);
            coverView = (MovieImageView) itemView.findViewById(R.id.iv_thumb);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            infoView = (TextView) itemView.findViewById(R.id.tv_info);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(DramaBean bean) {
            this.drama = bean;
            // Without a cover image the thumbnail load is skipped, so the new tile shows no cover.
            if (bean.getCoverImage() != null) {
                ImageLoader.loadRoundedCover(coverView, bean.getCoverImage().getThumbnailPath());
            }
            String info = DramaUtils.buildSubtitle(bean);
            infoView.setText(info);
            nameView.setText(bean.getName());
            coverView.setDramaBean(bean);
            // Kept for onClick; it stays -1 until bind runs.
            dramaId = bean.getId();
        }


        @Override
        public void onClick(View v) {
            PlayDetailActvity.start(itemView.getContext(), dramaId);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so the ordinary click does not also fire.
            MovieInfoDialog.showDrama(v.getContext(), drama);
            return true;
        }
    }
}

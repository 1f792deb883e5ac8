/*
 * Feed card for a single drama. bindData fills a rounded cover thumbnail, the name and a subtitle,
 * and stores the drama's id. A tap anywhere on the card opens the play detail screen for that id,
 * and a long press shows the drama info dialog for the bound bean.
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
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.MovieInfoDialog;

import app.common.ImageLoader;

public class FeedSpotViewCardImpl extends AbsCardItemView
        implements View.OnClickListener,View.OnLongClickListener{

    private SpotViewHolder holder;
    private DramaBean drama;
    /**
     * Stays -1 until a drama is bound, and that value is what onClick passes to the detail screen.
     */
    protected int dramaId = -1;

    public FeedSpotViewCardImpl(Context context) {
        super(context);
    }

    public FeedSpotViewCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedSpotViewCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_spot_view_impl;
    }


    @Override
    protected void onViewInflated(View view) {
        holder = new SpotViewHolder(view);
        // The listeners are on the inflated root, so the whole card area handles taps and long
        // presses.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

    }

    @Override
    public void bindData(CardItemData item) {
        // Null data returns before anything changes, so a reused card keeps its previous drama, id
        // and views.
        if(item.data==null) {
            return ;
        }
        this.drama = (DramaBean) item.data;

        // Without a cover image the thumbnail is not reloaded and keeps whatever it showed last.
        if(drama.getCoverImage()!=null) {
            ImageLoader.loadRoundedCover(holder.thumb,drama.getCoverImage().getThumbnailPath());
        }
        holder.infoText.setText(DramaUtils.buildSubtitle(drama));
        holder.nameText.setText(drama.getName());
        holder.thumb.setDramaBean(drama);
        dramaId = drama.getId();
    }

    @Override
    public void onClick(View v) {
        PlayDetailActvity.start(getContext(),dramaId);
    }

    @Override
    public boolean onLongClick(View v) {
        MovieInfoDialog.showDrama(v.getContext(),drama);
        // Returning true consumes the long press.
        return true;
    }

    static class SpotViewHolder {
        MovieImageView thumb;
        TextView nameText;
        TextView infoText;


        SpotViewHolder(View view) {
            this.thumb = view.findViewById(R.id.iv_thumb);
            this.nameText = view.findViewById(R.id.tv_name);
            this.infoText = view.findViewById(R.id.tv_info);
        }
    }


}

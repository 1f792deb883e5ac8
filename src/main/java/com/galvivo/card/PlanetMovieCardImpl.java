/*
 * Shows a movie as a rounded cover with its name and three action buttons. bindData loads the
 * cover and keeps the drama id. onClick bounces the play button and opens the detail screen when
 * the animation ends. Like and dislike shrink on press and post a DataEvent on the EventBus.
 * Clicks from any other registered view, such as the wrapper, reach none of the branches and do
 * nothing.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.RectRelativeLayout;

import app.anim.AnimUtils;

import app.event.DataEvent;

import app.common.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class PlanetMovieCardImpl extends AbsCardItemView implements View.OnClickListener{

    static class PlanetMovieHolder{
        ImageView thumbView;
        TextView nameView;
        ImageView playButton, likeButton, dislikeButton;
        RoundCoverLayout thumbLayout;
        RectRelativeLayout wrapperLayout;

        PlanetMovieHolder(View v){
            this.thumbView = (ImageView) v.findViewById(R.id.iv_thumb);
            this.nameView = (TextView) v.findViewById(R.id.tv_name);
            this.playButton = (ImageView) v.findViewById(R.id.iv_play);
            this.likeButton = (ImageView) v.findViewById(R.id.iv_like);
            this.dislikeButton = (ImageView) v.findViewById(R.id.iv_dislike);
            this.thumbLayout = (RoundCoverLayout) v.findViewById(R.id.layout_thumb);
            this.wrapperLayout = (RectRelativeLayout) v.findViewById(R.id.layout_wrapper);
        }
    }

    private PlanetMovieHolder holder;

    public PlanetMovieCardImpl(Context context) {
        super(context);
    }

    /**
     * Stays -1 until bindData stores the drama id.
     */
    protected int movieId = -1;

    @Override
    protected void onViewInflated(View v) {
        v.setOnClickListener(this);
        // Children are looked up from the card itself, so the holder finds them anywhere in the
        // inflated tree.
        holder = new PlanetMovieHolder(this);
        holder.dislikeButton.setOnClickListener(this);
        holder.likeButton.setOnClickListener(this);
        holder.playButton.setOnClickListener(this);
        holder.wrapperLayout.setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        DramaBean drama = (DramaBean) data.data;
        // This text is replaced by the drama name below.
        holder.nameView.setText(""+data.data);
        if(drama.getCoverImage() != null) {
            // Without a cover the thumbnail keeps what it showed before.
            ImageLoader.loadRoundedCover(holder.thumbView, drama.getCoverImage().getThumbnailPath());
        }
        holder.nameView.setText(drama.getName());
        movieId = drama.getId();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.planet_movie_impl;
    }

    @Override
    public void onClick(View v) {
        // The three checks are separate ifs, but the ids differ, so at most one of them runs per
        // click.
        if(v.getId() == R.id.iv_play){
            // The detail screen starts in the animation's end callback, so the bounce finishes
            // before navigation.
            AnimUtils.scaleBounceIn(v, new AnimUtils.AnimCallback() {
                @Override
                public void onEnd(View v) {
                    PlayDetailActvity.start(getContext(), movieId);
                }
            });
        }
        if(v.getId() == R.id.iv_like){
            AnimUtils.pressShrink(v);
            // Like posts DataEvent(2) and dislike posts DataEvent(3); subscribers tell them apart
            // by that number.
            EventBus.getDefault().post(new DataEvent(2));
        }
        if(v.getId() == R.id.iv_dislike){
            AnimUtils.pressShrink(v);
            EventBus.getDefault().post(new DataEvent(3));
        }
    }


    public PlanetMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlanetMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Shows one movie as a large card with a cover, title, subtitle, actor, rating and an intro that
 * can be expanded in place. onViewInflated sends clicks on the root, the info block and the
 * wrapper to one handler and, in the pad layout mode, sets the card margins from the screen width.
 * bindData fills every field from a DramaBean and resets the intro to collapsed. onClick uses the
 * intro view's selected flag as the expanded switch for taps on the info block, and opens the
 * detail screen for any other tap.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.common.ImageLoader;
import app.common.LayoutModeHelper;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.RatingBar;
import com.galvivo.views.widgets.RectRelativeLayout;

import util.AdSizeHelper;

public class PlanetMovie2CardImpl extends AbsCardItemView implements View.OnClickListener{

    private PlanetMovie2Holder holder;
    public DramaBean drama;

    public PlanetMovie2CardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.planet_movie_2_impl;
    }

    static class PlanetMovie2Holder{
        ImageView thumbView;
        TextView nameView;
        TextView movieNameView;
        TextView infoView;
        RoundCoverLayout thumbLayout;
        RectRelativeLayout wrapperLayout;
        TextView actorView, directorView;
        TextView detailView;
        RatingBar ratingBar;
        TextView ratingView;
        LinearLayout infoLayout;
        CardView cardView;

        PlanetMovie2Holder(View v){
            this.thumbView = (ImageView) v.findViewById(R.id.iv_thumb);
            this.nameView = (TextView) v.findViewById(R.id.tv_name);
            this.movieNameView = (TextView) v.findViewById(R.id.tv_movie_name);
            this.infoView = (TextView) v.findViewById(R.id.tv_info);
            this.actorView = (TextView) v.findViewById(R.id.tv_actor);
            this.detailView = (TextView) v.findViewById(R.id.tv_detail);
            this.thumbLayout = (RoundCoverLayout) v.findViewById(R.id.layout_thumb);
            this.wrapperLayout = (RectRelativeLayout) v.findViewById(R.id.layout_wrapper);
            this.ratingBar = (RatingBar) v.findViewById(R.id.rating_movie);
            this.ratingView = (TextView) v.findViewById(R.id.tv_movie_rating);
            this.infoLayout = (LinearLayout) v.findViewById(R.id.layout_info);
            this.directorView = (TextView) v.findViewById(R.id.tv_director);
            this.cardView = (CardView) v.findViewById(R.id.card_view);
        }
    }

    /**
     * Stays -1 until bindData stores the drama id; a tap before binding passes -1 to the detail
     * screen.
     */
    protected int movieId = -1;

    @Override
    protected void onViewInflated(View v) {
        v.setOnClickListener(this);
        // Children are looked up from the card itself, so each id is found anywhere in the
        // inflated tree.
        holder = new PlanetMovie2Holder(this);
        holder.infoLayout.setOnClickListener(this);
        holder.wrapperLayout.setOnClickListener(this);
        // Wider margins around the card in the pad layout mode
        if(LayoutModeHelper.getInstance().isCompatPad2()){
            // The cast requires the CardView's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cardView.getLayoutParams();
            // For a 1080-pixel-wide screen this gives side margins of 180, a bottom margin of 135
            // and a top margin of 240 (1080 / 4.5).
            int margin = AdSizeHelper.getScreenWidth() / 6;
            int marginBottom = AdSizeHelper.getScreenWidth() / 8;
            int topMargin = (int) ((float)AdSizeHelper.getScreenWidth() / 4.5f);
            params.setMargins(margin, topMargin, margin, marginBottom);
            holder.cardView.setLayoutParams(params);
        }
    }

    @Override
    public void bindData(CardItemData data) {
        drama = (DramaBean) data.data;
        // This text is replaced by the drama name a few lines below.
        holder.nameView.setText(""+data.data);
        if(drama.getCoverImage() != null) {
            // Without a cover image the thumbnail keeps what an earlier bind loaded. While the
            // image loads, a translucent black color acts as the placeholder.
            ImageLoader.loadWithPlaceholder(holder.thumbView, drama.getCoverImage().getThumbnailPath(),
                    R.color.color_black_translucence);
        }
        holder.nameView.setText(drama.getName());
        movieId = drama.getId();
        holder.actorView.setText("演员：" + drama.getActor());

        holder.directorView.setText("导演：" + drama.getDirector());
        holder.infoView.setText(DramaUtils.buildSubtitle(drama));
        holder.movieNameView.setText(drama.getName());
        // DramaUtils sets both the rating bar and its text label from the same star value.
        DramaUtils.setRatingValue(holder.ratingBar, holder.ratingView, drama.getStars());
        // The intro is HTML and is rendered as styled text.
        holder.detailView.setText(Html.fromHtml(drama.getIntro()));
        // Collapsed state is two intro lines, selected set to false and the director hidden.
        // Resetting it on each bind stops an expansion on the previous item from carrying over.
        holder.detailView.setMaxLines(2);
        holder.detailView.setSelected(false);
        holder.directorView.setVisibility(GONE);
        // Clears the score text and the new tag that the thumbnail layout can draw over the cover.
        holder.thumbLayout.setScoreText("");
        holder.thumbLayout.setNewTagTextEnable(false);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.layout_info){
            // A selected intro means expanded, so this tap collapses it to two lines and hides the
            // director. Otherwise the tap shows up to ten lines and the director.
            if(holder.detailView.isSelected()){
                holder.detailView.setMaxLines(2);
                holder.detailView.setSelected(false);
                holder.directorView.setVisibility(GONE);
            }else{
                holder.detailView.setMaxLines(10);
                holder.detailView.setSelected(true);
                holder.directorView.setVisibility(VISIBLE);
            }
        }else {
            // Taps on the root or the wrapper open the movie detail screen for the bound id.
            PlayDetailActvity.start(getContext(), movieId);
        }
    }

    public PlanetMovie2CardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlanetMovie2CardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

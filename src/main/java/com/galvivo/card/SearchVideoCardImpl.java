/*
 * A search-result card that shows a drama's cover, name, cast line and first-video duration,
 * highlights the search keyword in the name and cast text, and opens the play detail screen when
 * tapped. onViewInflated builds the holder and makes the card its own click listener. bindData
 * fills the views and stores the drama id in itemId, which onClick reads later, so a tap before
 * any bind passes the default id 0.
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
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.views.MovieImageView;

import app.common.AppContext;
import app.common.ImageLoader;

import util.TimeFormatter2;

import app.skin2.SkinManager;

public class SearchVideoCardImpl extends AbsCardItemView implements View.OnClickListener {
    /**
     * Created in onViewInflated; bindData relies on it already being set.
     */
    private SearchVideoViewHolder holder;
    /**
     * When bindData returns early on a null payload, the id from the previous bind stays here.
     */
    protected int itemId;

    public SearchVideoCardImpl(Context context) {
        super(context);
    }

    public SearchVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchVideoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_video_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new SearchVideoViewHolder(view);
        this.setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        // A null payload leaves every view with the content of the previous bind.
        if (data.data == null) {
            return;
        }
        // The payload must be a DramaBean; any other type throws ClassCastException.
        DramaBean model = (DramaBean)data.data;
        // With no cover image, the image view keeps whatever it showed before.
        if (model.getCoverImage() != null) {
            ImageLoader.loadRoundedCover(holder.cover, model.getCoverImage().getThumbnailPath());
        }
        this.itemId = model.getId();
        // Java string concatenation turns a null actor into the text "null" after the prefix.
        holder.infoView.setText("主演 " + model.getActor());
        holder.nameView.setText(model.getName());
        holder.cover.setDramaBean(model);
        // Both the name and cast views get the keyword highlighted in the skin's focus color,
        // which is looked up through the application context.
        DramaUtils.highlightMatches(holder.nameView, model.getKeyword(), SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_focous_text_color));
        DramaUtils.highlightMatches(holder.infoView, model.getKeyword(), SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_focous_text_color));
        // Only the first video's duration is shown, and it is hidden when there are no videos.
        if (model.getVideos() == null || model.getVideos().isEmpty()) {
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(TimeFormatter2.formatDuration(((DramaVideosBean) model.getVideos().get(0)).getTime()));
            // The text is set before this check, so a time of 0 is formatted but then hidden.
            if (((DramaVideosBean) model.getVideos().get(0)).getTime() <= 0) {
                holder.timeView.setVisibility(View.GONE);
            }
        }

    }
    @Override
    public void onClick(View v) {
        // Uses the id stored by the most recent successful bind.
        PlayDetailActvity.start(getContext(), this.itemId);
    }

    static class SearchVideoViewHolder {
        MovieImageView cover;
        TextView timeView;
        TextView nameView;
        TextView infoView;
        SearchVideoViewHolder(View rootView) {
            this.cover = (MovieImageView) rootView.findViewById(R.id.iv_thumb);
            this.timeView = (TextView) rootView.findViewById(R.id.tv_time);
            this.nameView = (TextView) rootView.findViewById(R.id.tv_name);
            this.infoView = (TextView) rootView.findViewById(R.id.tv_info);
        }
    }
}

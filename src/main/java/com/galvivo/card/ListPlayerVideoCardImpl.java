/*
 * List card for a drama that can also host floating playback. bindData fills the thumbnail, name
 * and brief from a DramaBean. As a FloatPlayTarget, it offers the thumbnail as the anchor view and
 * the first video's path as the play URI. Clicks are debounced to 200 ms and reported through
 * postEventWithData as 1001 (thumbnail) or 1002 (bottom area) with the drama, leaving the handling
 * to whoever receives the event.
 */
package com.galvivo.card;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.views.widgets.RectRelativeLayout;

import app.common.ImageLoader;

import app.player.FloatPlayTarget;

public class ListPlayerVideoCardImpl extends AbsCardItemView implements View.OnClickListener, FloatPlayTarget {

    public ListPlayerVideoCardImpl(Context context) {
        super(context);
    }

    public ListPlayerVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListPlayerVideoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ListPlayerVideoHolder holder;
    private DramaBean drama;
    /**
     * Time of the last accepted click in milliseconds; it starts at 0, so the first click always
     * passes.
     */
    private long lastClickTime;
    protected int dramaId = -1;

    @Override
    protected void onViewInflated(View view) {
        // The inflated view, the thumbnail and the bottom area all share onClick, but only the ids
        // iv_thumb and layout_bottom post an event.
        view.setOnClickListener(this);
        holder = new ListPlayerVideoHolder(this);
        holder.thumb.setOnClickListener(this);
        holder.bottom.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_player_video_card_impl;
    }

    @Override
    public void bindData(CardItemData itemData) {
        drama = (DramaBean) itemData.data;
        holder.name.setText(itemData.data + "");
        if (drama.getCoverImage() != null) {
            // Only the thumbnail path is used; a null cover skips loading and leaves the previous
            // image.
            ImageLoader.loadRoundedCover(holder.thumb, drama.getCoverImage().getThumbnailPath());
        }
        holder.name.setText(drama.getName());


        // All spaces are removed before HTML parsing, so "<b>A B</b>" renders as "AB" in bold. The
        // brief must be non-null here.
        holder.des.setText(Html.fromHtml(drama.getBrief().replace(" ", "")));

        dramaId = drama.getId();
    }

    static class ListPlayerVideoHolder {
        ImageView thumb;
        RectRelativeLayout wrapper;
        TextView name;
        TextView des;
        LinearLayout bottom;

        ListPlayerVideoHolder(View v) {
            thumb = v.findViewById(R.id.iv_thumb);
            wrapper = (RectRelativeLayout) v.findViewById(R.id.layout_wrapper);
            name = v.findViewById(R.id.tv_name);
            des = v.findViewById(R.id.tv_des);
            bottom = v.findViewById(R.id.layout_bottom);
        }
    }

    @Override
    public View getFloatAnchorView() {
        return holder.thumb;
    }

    @Override
    public Uri getFloatPlayUri() {
        // Returns null when the drama has no videos; otherwise the first entry is cast to
        // DramaVideosBean and its path is parsed.
        if (drama.getVideos() == null || drama.getVideos().isEmpty()) {
            return null;
        }
        return Uri.parse(((DramaVideosBean) drama.getVideos().get(0)).getPath());
    }

    @Override
    public void onClick(View v) {
        // Measured from the last accepted click, not the last tap. For example, taps at 1000, 1150
        // and 1250 ms accept the first, drop the second (150 < 200) and accept the third (250 >=
        // 200).
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // 1001: thumbnail clicked, 1002: bottom info area clicked
        if (v.getId() == R.id.iv_thumb) {
            postEventWithData(1001, drama);
        }

        // The two checks are separate ifs, but the ids differ, so at most one event is posted per
        // click.
        if (v.getId() == R.id.layout_bottom) {
            postEventWithData(1002, drama);
        }
    }

}

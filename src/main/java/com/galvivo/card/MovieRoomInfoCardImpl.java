package com.galvivo.card;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dytiantang.one.R;

/**
 * Title block of the watch-together room's detail tab: the same name/score/meta/episode lines as
 * the play page's MovieInfoCardImpl, with the "简介" link opening the room page's detail drawer.
 */
public class MovieRoomInfoCardImpl extends MovieInfoCardImpl {

    public MovieRoomInfoCardImpl(Context context) {
        super(context);
    }

    public MovieRoomInfoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieRoomInfoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Under the title block, the room title's source list (tv_source_title over
     * source_recycler_view): the room page fills it for the owner and hides it from members
     * (MovieRoomDetailPager.hideUnownedCards).
     */
    @Override
    protected void onViewInflated(View root) {
        super.onViewInflated(root);
        TextView sourceTitle = newText(13, Color.DKGRAY);
        sourceTitle.setId(R.id.tv_source_title);
        sourceTitle.setText("\u64ad\u653e\u6e90");
        ((ViewGroup) root).addView(sourceTitle);
        RecyclerView sources = new RecyclerView(getContext());
        sources.setId(R.id.source_recycler_view);
        ((ViewGroup) root).addView(sources);
    }
}

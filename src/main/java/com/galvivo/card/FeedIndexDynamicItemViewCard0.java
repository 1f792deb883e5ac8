/*
 * Shows one drama as a grid cell with cover, name and subtitle; a tap opens its play detail screen
 * and a long press shows an info dialog. Subclasses keep this binding and only swap the layout, so
 * their layouts need the same view ids.
 */
package com.galvivo.card;

import android.content.Context;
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

public class FeedIndexDynamicItemViewCard0 extends AbsCardItemView implements android.view
        .View.OnClickListener, View.OnLongClickListener {
    MovieImageView thumbView;
    TextView titleText;
    TextView infoText;

    public FeedIndexDynamicItemViewCard0(Context context) {
        super(context);
    }


    private DramaBean drama;
    private int dramaId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.feed_grid_card_0_item;
    }

    @Override
    protected void onViewInflated(View view) {
        thumbView = view.findViewById(R.id.iv_thumb);
        titleText = view.findViewById(R.id.tv_name);
        infoText = view.findViewById(R.id.tv_info);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        drama = (DramaBean) data.data;
        // Without a cover image no image load starts, but the text and thumb bindings below still
        // run.
        if (drama.getCoverImage() != null) {
            ImageLoader.loadRoundedCover(thumbView, drama.getCoverImage().getThumbnailPath());
        }
        infoText.setText(DramaUtils.buildSubtitle(drama));
        titleText.setText(drama.getName());
        thumbView.setDramaBean(drama);
        // Score display on the thumb is turned off after the drama is set on it.
        thumbView.setScoreEnable(false);
        dramaId = drama.getId();
    }

    @Override
    public void onClick(View v) {
        PlayDetailActvity.startWithDrama(getContext(), this.drama);
    }

    @Override
    public boolean onLongClick(View v) {
        MovieInfoDialog.showDrama(v.getContext(), drama);
        // Returning true consumes the long press, so the tap handler does not also fire.
        return true;
    }
}

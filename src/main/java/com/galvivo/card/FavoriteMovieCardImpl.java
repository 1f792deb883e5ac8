/*
 * Shows a favorited drama as a row in a list that has an edit mode, and builds on the search movie
 * card's inflation. bindData stores the drama and the item, fills in the cover, the subtitle and a
 * keyword-highlighted name, and shows the selection switch only in edit mode. The item's selected
 * flag is changed both by the switch (onSwitchChanged) and by a tap in edit mode. Outside edit
 * mode a tap opens the drama's detail page, and a long press posts a PositionEvent over EventBus.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.SwitchImageView;

import app.event.PositionEvent;

import app.common.ImageLoader;
import app.common.AppContext;

import app.skin2.SkinManager;

import org.greenrobot.eventbus.EventBus;

public class FavoriteMovieCardImpl extends SearchMovieCardImpl implements SwitchImageView.OnSwitcherListener {

    private FavoriteMovieViewHolder holder;
    private CardItemData itemData;
    /**
     * Stays -1 until a drama is bound.
     */
    protected int dramaId2 = -1;
    protected DramaBean drama2;

    public FavoriteMovieCardImpl(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        super.refresh();
        if (holder != null) {
            holder.switchView.setDrawableCheckedTint(SkinManager.getInstance()
                    .getColor(AppContext.getContext(), R.color.skin_default_focous_text_color));
        }
    }

    @Override
    public void onSwitchChanged(boolean checked) {
        if (itemData != null) {
            itemData.setSelected(checked);
        }
    }

    @Override
    protected void onViewInflated(View root) {
        // The parent's inflation runs first, then this card builds its own holder from the same
        // root.
        super.onViewInflated(root);
        holder = new FavoriteMovieViewHolder(root);
        holder.switchView.setOnSwitcherListener(this);
        // The card handles both click and long click for its whole view.
        setOnClickListener(this);
        setOnLongClickListener(this);
        holder.switchView.setDrawableCheckedTint(SkinManager.getInstance()
                .getColor(AppContext.getContext(), R.color.skin_default_focous_text_color));
    }

    @Override
    public void bindData(CardItemData itemData) {
        // An item with no data is ignored, so the card keeps whatever it showed before.
        if (itemData.data == null) {
            return;
        }
        this.drama2 = (DramaBean) itemData.data;
        this.itemData = itemData;
        holder.switchView.setSwitchStatus(itemData.isSelected());
        holder.switchView.setVisibility(this.itemData.isEditModel() ? VISIBLE : GONE);
        if (this.drama2.getCoverImage() != null) {
            ImageLoader.loadRoundedCover(holder.thumbView, this.drama2.getCoverImage().getThumbnailPath());
        }
        this.dramaId2 = this.drama2.getId();
        holder.infoView.setText(DramaUtils.buildSubtitle(this.drama2));
        holder.nameView.setText(this.drama2.getName());
        // The thumbnail is given no drama bean here.
        holder.thumbView.setDramaBean(null);
        // Colors the parts of the name that match the drama's keyword with the skin focus color.
        DramaUtils.highlightMatches(holder.nameView, this.drama2.getKeyword(),
                SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_focous_text_color));
    }

    @Override
    public void onClick(View v) {
        if (itemData == null) {
            return;
        }
        // In edit mode the tap toggles selection and updates the switch directly. onSwitchChanged
        // covers changes made through the switch itself.
        if (this.itemData.isEditModel()) {
            this.itemData.setSelected(!this.itemData.isSelected());
            holder.switchView.setSwitchStatus(this.itemData.isSelected());
        } else {
            // Passes the whole bean rather than only its id.
            PlayDetailActvity.startWithDrama(getContext(), this.drama2);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click follows it.
        PositionEvent event = new PositionEvent(0);
        EventBus.getDefault().post(event);
        return true;
    }

    static class FavoriteMovieViewHolder {
        SwitchImageView switchView;
        MovieImageView thumbView;
        TextView nameView;
        TextView infoView;

        FavoriteMovieViewHolder(View root) {
            switchView = root.findViewById(R.id.switch_check);
            thumbView = root.findViewById(R.id.iv_thumb);
            nameView = root.findViewById(R.id.tv_name);
            infoView = root.findViewById(R.id.tv_info);
        }
    }

    public FavoriteMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.favorite_movie_card;
    }
}

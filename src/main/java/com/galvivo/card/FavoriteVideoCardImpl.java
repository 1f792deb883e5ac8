/*
 * Shows a favorited drama with the date it was favorited, its actors and the first video's
 * duration, in a list that has an edit mode. bindData fills in the views and shows the selection
 * switch only in edit mode. The item's selected flag is changed both by the switch
 * (onSwitchChanged) and by a tap in edit mode, which also updates the switch. Outside edit mode a
 * tap opens the detail page by drama id, and a long press posts a PositionEvent over EventBus.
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
import com.galvivo.views.widgets.SwitchImageView;

import java.util.Date;

import app.event.PositionEvent;

import app.common.ImageLoader;
import app.common.AppContext;

import util.TimeFormatter2;
import util.DurationFormatter;

import app.skin2.SkinManager;

import org.greenrobot.eventbus.EventBus;

public class FavoriteVideoCardImpl extends AbsCardItemView implements SwitchImageView.OnSwitcherListener,
        View.OnClickListener, View.OnLongClickListener {

    private FavoriteVideoViewHolder holder;
    /**
     * Kept outside the holder and assigned in onViewInflated right after holder.
     */
    private SwitchImageView switchView;

    private CardItemData itemData;
    /**
     * Id of the bound drama, which onClick uses to open its detail page.
     */
    protected int dramaId;

    public FavoriteVideoCardImpl(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        super.refresh();
        // holder and switchView are assigned together in onViewInflated, so a null holder means
        // the switch has not been assigned yet either.
        if (holder != null) {
            switchView.setDrawableCheckedTint(SkinManager.getInstance()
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
        holder = new FavoriteVideoViewHolder(root);
        switchView = root.findViewById(R.id.switch_check);
        switchView.setOnSwitcherListener(this);
        switchView.setDrawableCheckedTint(SkinManager.getInstance()
                .getColor(AppContext.getContext(), R.color.skin_default_focous_text_color));
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItemData itemData) {
        // An item with no data leaves the card as it was.
        if (itemData.data == null) {
            return;
        }
        this.itemData = itemData;
        switchView.setSwitchStatus(itemData.isSelected());
        switchView.setVisibility(this.itemData.isEditModel() ? VISIBLE : GONE);

        DramaBean drama = (DramaBean) itemData.data;
        if (drama.getCoverImage() != null) {
            ImageLoader.loadRoundedCover(holder.thumbView, drama.getCoverImage().getThumbnailPath());
        }

        this.dramaId = drama.getId();
        // The info line is the formatted favorite-add time, two spaces, the label 主演 and then the
        // actor text.
        holder.infoView.setText(DurationFormatter.formatDate(new Date(drama.getFavoriteAddTime()))
                + "  主演 " + drama.getActor());
        holder.nameView.setText(drama.getName());
        holder.thumbView.setDramaBean(drama);
        // Keyword matches are highlighted in both the name and the info line, using the same skin
        // focus color.
        DramaUtils.highlightMatches(holder.nameView, drama.getKeyword(),
                SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_focous_text_color));
        DramaUtils.highlightMatches(holder.infoView, drama.getKeyword(),
                SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_focous_text_color));
        // The duration comes from the first video only. A first video with time 0 gets its text
        // set and is then hidden, and a drama with a null or empty video list hides the view too.
        if (drama.getVideos() != null && !drama.getVideos().isEmpty()) {
            holder.timeView.setVisibility(VISIBLE);
            holder.timeView.setText(TimeFormatter2.formatDuration(((DramaVideosBean) drama.getVideos().get(0)).
                    getTime()));
            if (((DramaVideosBean) drama.getVideos().get(0)).getTime() <= 0) {
                holder.timeView.setVisibility(GONE);
            }
        } else {
            holder.timeView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (itemData == null) {
            return;
        }
        // In edit mode a tap toggles the shared selection flag and mirrors it on the switch;
        // onSwitchChanged covers changes made through the switch itself.
        if (this.itemData.isEditModel()) {
            this.itemData.setSelected(!this.itemData.isSelected());
            switchView.setSwitchStatus(this.itemData.isSelected());
        } else {
            // Opens the detail page by id alone, unlike the favorite movie card, which passes the
            // bean.
            PlayDetailActvity.start(getContext(), dramaId);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click follows it.
        PositionEvent event = new PositionEvent(0);
        EventBus.getDefault().post(event);
        return true;
    }

    /**
     * Looks up the card's child views by id, once, from the inflated root; the switch is looked up
     * separately in onViewInflated.
     */
    static class FavoriteVideoViewHolder {
        MovieImageView thumbView;
        TextView timeView;
        TextView nameView;
        TextView infoView;

        FavoriteVideoViewHolder(View root) {
            thumbView = root.findViewById(R.id.iv_thumb);
            timeView = root.findViewById(R.id.tv_time);
            nameView = root.findViewById(R.id.tv_name);
            infoView = root.findViewById(R.id.tv_info);
        }
    }

    public FavoriteVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteVideoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.favorite_video_card_impl;
    }
}

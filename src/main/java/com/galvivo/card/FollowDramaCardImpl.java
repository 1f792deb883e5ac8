/*
 * Shows one followed drama stored as a WebPageRecord. bindData maps the record's generic fields
 * onto the cover, name and remark, plus a "last watched" line built from rank, level and hits. A
 * click reopens the drama through the id kept in flags. A long press posts a PositionEvent on the
 * default EventBus for any subscriber. Both item and drama hold the last bound record.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.views.widgets.RoundFrameLayout;

import app.history.WebPageRecord;

import app.event.PositionEvent;

import app.common.ImageLoader;

import util.TimeFormatter2;

import org.greenrobot.eventbus.EventBus;

public class FollowDramaCardImpl extends AbsCardItemView implements View.OnClickListener, View.OnLongClickListener {

    public FollowDramaCardImpl(Context context) {
        super(context);
    }

    public FollowDramaCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowDramaCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private FollowDramaHolder holder;
    private WebPageRecord drama;
    /**
     * Kept so onClick can read the record; while it is null, before the first bind, a click does
     * nothing.
     */
    private CardItemData item;

    @Override
    protected void onViewInflated(View view) {
        holder = new FollowDramaHolder(view);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.follow_movie_card;
    }

    @Override
    public void bindData(CardItemData itemData) {

        item = itemData;
        drama = (WebPageRecord) itemData.data;

        // Fields as DramaRecordHelper fills them: description = cover, label = name, domain = remark.
        ImageLoader.loadRoundedCover(holder.thumb, drama.getDescription());
        // When rank is 2, the line shows level as an episode number. For example, level 5 gives
        // "您上次看到  第5集" ("you last watched episode 5"). Any other rank formats hits as a time
        // through TimeFormatter2.
        String remarkText;
        if (drama.getRank() == 2) {
            remarkText = "您上次看到  " + String.format("第%s集", drama.getLevel());
        } else {
            remarkText = "您上次看到  " + TimeFormatter2.formatTime(drama.getHits());
        }
        holder.info.setText(remarkText);
        holder.name.setText(drama.getLabel());
        // The remark is hidden when domain is null or empty; the text is set either way.
        holder.remark.setVisibility(TextUtils.isEmpty(drama.getDomain()) ? View.GONE : View.VISIBLE);
        holder.remark.setText(drama.getDomain());
    }

    @Override
    public void onClick(View v) {
        if (item == null) {
            return;
        }
        // Reads the record from item rather than the drama field; both are set together in
        // bindData.
        WebPageRecord record = (WebPageRecord) item.data;
        // The drama id is stored in the flags field (column videoDramaId).
        PlayDetailActvity.start(getContext(), record.getFlags());
    }

    @Override
    public boolean onLongClick(View v) {
        // The event always carries 0, whichever card was pressed. Returning true consumes the long
        // press, so no click follows it.
        EventBus.getDefault().post(new PositionEvent(0));
        return true;
    }

    static class FollowDramaHolder {

        ImageView thumb;
        TextView remark;
        RoundFrameLayout thumbLayout;
        TextView name;
        TextView info;

        FollowDramaHolder(View v) {
            thumb = v.findViewById(R.id.iv_thumb);
            remark = v.findViewById(R.id.tv_remark);
            thumbLayout = v.findViewById(R.id.layout_thumb);
            name = v.findViewById(R.id.tv_name);
            info = v.findViewById(R.id.tv_info);
        }
    }

}

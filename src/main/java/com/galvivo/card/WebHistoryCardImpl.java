/*
 * Shows one browsing-history entry (a VideoInfoAlt) as a list card and reports taps through
 * postEventWithData. onViewInflated creates the holder and sends both the close icon and the card
 * to onClick, so it must run before bindData. The close icon deletes the entry from RecentDao by
 * its name and posts event 1 with no data. Any other tap posts event 0 with the bound entry.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;

import app.history.VideoInfoAlt;

import app.store.RecentDao;

/**
 * 浏览历史
 */
public class WebHistoryCardImpl extends AbsCardItemView implements View.OnClickListener {
    private HistoryViewHolder holder;
    /**
     * The entry from the last bindData, which onClick deletes or reports.
     */
    private VideoInfoAlt item;

    public WebHistoryCardImpl(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_history_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new HistoryViewHolder(view);
        holder.close.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        item = (VideoInfoAlt) data.getData();
        holder.name.setText(item.getUrl());
        // The name replaces the URL as title only when the URL is null or empty, and is also shown
        // as the subtitle.
        if (TextUtils.isEmpty(item.getUrl())) holder.name.setText(item.getName());
        holder.ext.setText(item.getName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // Deletion happens before the event is posted, so event 1 arrives after the entry is
            // gone from the store.
            RecentDao.delete(item.getName());
            postEventWithData(1, null);
        } else
            postEventWithData(0, item);
    }

    static class HistoryViewHolder {
        ImageView icon;
        TextView name, ext;
        LinearLayout content;
        ImageView close;

        HistoryViewHolder(View v) {
            icon = (ImageView) v.findViewById(R.id.iv_icon);
            name = (TextView) v.findViewById(R.id.tv_name);
            ext = (TextView) v.findViewById(R.id.tv_ext);
            content = (LinearLayout) v.findViewById(R.id.layout_content);
            close = (ImageView) v.findViewById(R.id.iv_close);
        }
    }

    public WebHistoryCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHistoryCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}

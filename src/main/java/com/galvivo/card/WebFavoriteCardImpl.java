/*
 * Shows one saved web favourite (a VideoInfo2) as a list card and reports taps through
 * postEventWithData. onViewInflated must run before bindData, because it creates the view holder
 * that bindData writes into. A tap on the close icon removes the entry from ItemDao by its name
 * and posts event 1 with no payload. A tap anywhere else on the card posts event 0 with the bound
 * item.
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

import app.history.VideoInfo2;

import app.store.ItemDao;

import app.common.ImageLoader;

public class WebFavoriteCardImpl extends AbsCardItemView implements View.OnClickListener {
    private FavoriteViewHolder holder;
    /**
     * The entry set by the last bindData; onClick deletes or reports this one, so a reused card
     * always acts on what it currently shows.
     */
    private VideoInfo2 item;

    public WebFavoriteCardImpl(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_favorite_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new FavoriteViewHolder(view);
        // The close icon and the whole card share this class's onClick, which tells them apart by
        // view id.
        holder.close.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        item = (VideoInfo2) data.getData();
        holder.name.setText(item.getUrl());
        // The URL is the preferred title, and the name takes its place only when the URL is null
        // or empty; the name is shown as the subtitle either way.
        if (TextUtils.isEmpty(item.getUrl())) holder.name.setText(item.getName());
        holder.ext.setText(item.getName());
        // With no cover the icon shows the default placeholder.
        if (!TextUtils.isEmpty(item.getCover())) {
            ImageLoader.loadWithPlaceholder(holder.icon, item.getCover(), R.mipmap.tab_internet);
        } else {
            holder.icon.setImageResource(R.mipmap.tab_internet);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // The entry is deleted before the event is posted, so when event 1 reaches listeners
            // the store no longer holds it.
            ItemDao.delete(item.getName());
            postEventWithData(1, null);
        } else
            postEventWithData(0, item);
    }

    static class FavoriteViewHolder {
        ImageView icon;
        TextView name, ext;
        LinearLayout content;
        ImageView close;

        FavoriteViewHolder(View v) {
            icon = (ImageView) v.findViewById(R.id.iv_icon);
            name = (TextView) v.findViewById(R.id.tv_name);
            ext = (TextView) v.findViewById(R.id.tv_ext);
            content = (LinearLayout) v.findViewById(R.id.layout_content);
            close = (ImageView) v.findViewById(R.id.iv_close);
        }
    }

    public WebFavoriteCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebFavoriteCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}

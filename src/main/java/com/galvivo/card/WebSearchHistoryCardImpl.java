/*
 * Shows one saved web search (a WebSearchHistory) as a list card, with the keyword as title and
 * the engine as subtitle. The whole card is its only click target: a tap posts event 0 with the
 * bound entry. The holder has no close view and nothing in the class deletes the entry.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;

import app.history.WebSearchHistory;

/**
 * 搜索历史
 */
public class WebSearchHistoryCardImpl extends AbsCardItemView implements View.OnClickListener {
    private SearchHistoryViewHolder holder;
    /**
     * The entry from the last bindData; it is replaced each time the card is rebound, so onClick
     * reports what is currently shown.
     */
    private WebSearchHistory item;

    public WebSearchHistoryCardImpl(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_search_history_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new SearchHistoryViewHolder(view);
        // Only the card itself is wired to onClick, so every tap, wherever it lands, posts the
        // same event.
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        item = (WebSearchHistory) data.getData();
        holder.name.setText(item.getKeyword());
        // The engine value is shown exactly as stored, without lookup or formatting.
        holder.ext.setText(item.getEngine());
    }

    @Override
    public void onClick(View v) {
        // Event 0 carries the whole WebSearchHistory, so the receiver gets both the keyword and
        // the engine.
        postEventWithData(0, item);
    }

    static class SearchHistoryViewHolder {
        ImageView icon;
        TextView name, ext;
        LinearLayout content;

        SearchHistoryViewHolder(View v) {
            icon = (ImageView) v.findViewById(R.id.iv_icon);
            name = (TextView) v.findViewById(R.id.tv_name);
            ext = (TextView) v.findViewById(R.id.tv_ext);
            content = (LinearLayout) v.findViewById(R.id.layout_content);
        }
    }

    public WebSearchHistoryCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebSearchHistoryCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}

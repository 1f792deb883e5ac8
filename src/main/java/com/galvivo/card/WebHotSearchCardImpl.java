/*
 * Shows one hot-search keyword, a plain String taken from the card data, and posts event 0 with
 * that keyword when the card is tapped. onViewInflated creates the holder before bindData writes
 * the text.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;

/**
 * 热门搜索
 */
public class WebHotSearchCardImpl extends AbsCardItemView implements View.OnClickListener {

    private HotSearchViewHolder holder;
    private String keyword;

    public WebHotSearchCardImpl(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_hot_search_cardimpl;
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new HotSearchViewHolder(view);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        // The keyword is kept so onClick can post it; the data must be a String, or this cast
        // throws ClassCastException.
        keyword = (String) data.getData();
        holder.text.setText((String) data.getData());
    }

    @Override
    public void onClick(View v) {
        // Posts the keyword bound last, which is null if no bind has happened yet.
        postEventWithData(0, keyword);
    }

    static class HotSearchViewHolder {
        TextView text;

        HotSearchViewHolder(View v) {
            text = (TextView) v.findViewById(R.id.tv_content);
        }
    }

    public WebHotSearchCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHotSearchCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

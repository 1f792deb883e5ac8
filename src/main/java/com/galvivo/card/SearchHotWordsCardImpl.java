/*
 * Shows hot search words from the configuration store as tappable tags, and hides the whole card
 * when no words are configured. bindData ignores its argument and re-reads the configured word
 * list on every call; onViewInflated calls it once with null to fill the card. Tapping a tag posts
 * its word on the default EventBus with the same event code the history card uses.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.ConfigSearchWord;
import com.galvivo.views.widgets.FlowLayout;

import java.util.List;

import app.event.DramaUpdateEvent;

import app.config.ConfigManager;

import org.greenrobot.eventbus.EventBus;

public class SearchHotWordsCardImpl extends AbsCardItemView implements View.OnClickListener {
    private HotWordsViewHolder viewHolder;
    private ConfigSearchWord searchWords;

    public SearchHotWordsCardImpl(Context context) {
        super(context);
    }

    public SearchHotWordsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHotWordsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_hotwords_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        viewHolder = new SearchHotWordsCardImpl.HotWordsViewHolder(view);
        bindData(null);
    }

    @Override
    public void bindData(CardItemData data) {
        // The data argument is unused; the object stored under this config key, or null, decides
        // what the card shows.
        searchWords = ConfigManager.getInstance().getObject("config.search.words", ConfigSearchWord.class, null);
        if (searchWords != null && searchWords.getWords() != null) {
            // Words are joined with commas and then split again, so a comma inside a word splits
            // it. Example: the words a and b,c give the string a,b,c, and that becomes three tags.
            StringBuilder str = new StringBuilder();
            List<String> itemValues = searchWords.getWords();
            if (itemValues != null) {
                for (int i = 0; i < itemValues.size(); i++) {
                    str.append(itemValues.get(i)).append(",");
                }
            }
            String[] tags = str.toString().split(",");
            if (tags != null && tags.length != 0) {
                setVisibility(View.VISIBLE);
                // Existing tags are removed before rebuilding so repeated binds do not duplicate
                // them.
                viewHolder.flowView.removeAllViews();

                for (int i = 0; i < tags.length; ++i) {
                    HotWordsTagItem node = new HotWordsTagItem();
                    node.setKeyword(tags[i]);
                    viewHolder.flowView.addView(node.itemView);
                }
            } else {
                setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }

    }

    /**
     * Card-level clicks do nothing; each tag handles its own click.
     */
    @Override
    public void onClick(View view) {
    }

    static class HotWordsViewHolder {
        FlowLayout flowView;

        HotWordsViewHolder(View view) {
            this.flowView = view.findViewById(R.id.flow_view);
        }
    }

    public class HotWordsTagItem implements View.OnClickListener {
        private String keyword;
        /**
         * The tag view is inflated per item without a parent, and bindData adds it to the flow
         * view.
         */
        private View itemView = LayoutInflater.from(SearchHotWordsCardImpl.this.getContext()).inflate(R.layout.search_tags_card_item, null);
        private TextView nameView;

        public HotWordsTagItem() {
            nameView = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
            nameView.setText(keyword);
        }

        @Override
        public void onClick(View v) {
            DramaUpdateEvent event = new DramaUpdateEvent(0);
            event.tag = keyword;
            EventBus.getDefault().post(event);
        }
    }
}

/*
 * Builds a vertical stack of topic cards from a config entry named by an XML attribute and passes
 * their data-loaded events on to one outer listener. parseAttributes stores the key,
 * onViewInflated looks up the topics and adds one bound FeedIndexDynamicCardImpl per topic, and
 * refreshChildren starts their fetches.
 */
package com.galvivo.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.ConfigIndexTopics;
import com.galvivo.request.net.data.RespDrama;

import app.common.RefreshListener;
import app.config.ConfigManager;

public class FeedIndexDynamicCardWrapImpl extends AbsCardItemView implements FeedIndexDynamicCardImpl.OnDynamicDataLoadListener {
    private LinearLayout contentLayout;
    private ConfigIndexTopics topics;
    private String configKey;
    public FeedIndexDynamicCardImpl.OnDynamicDataLoadListener dataLoadListener;

    public FeedIndexDynamicCardWrapImpl(Context context) {
        super(context);
    }

    public FeedIndexDynamicCardWrapImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexDynamicCardWrapImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_linear_layout;
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        super.parseAttributes(attrs);
        if (attrs == null) {
            return;
        }

        TypedArray ta = this.getContext().obtainStyledAttributes(attrs, R.styleable.simple_group);
        // Index 0 is the first attribute of the simple_group styleable; when there are no attrs,
        // configKey stays null.
        configKey = ta.getString(0);
    }

    @Override
    protected void onViewInflated(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
        // Uses the configKey stored by parseAttributes, so the key has to be set before inflation;
        // a missing config or topic list leaves the stack empty.
        topics = ConfigManager.getInstance().getObject(configKey, ConfigIndexTopics.class,
                null);
        contentLayout.removeAllViews();
        if (topics != null && topics.getTopicList() != null) {
            for (int index = 0; index < topics.getTopicList().size(); index++) {
                // Each child gets the key before binding so its more button can open the list by
                // key; setting the listener after bindData works because bindData does not fetch.
                FeedIndexDynamicCardImpl cardImpl = new FeedIndexDynamicCardImpl(getContext());
                cardImpl.setConfigKey(configKey);
                cardImpl.bindData(new CardItemData(topics.getTopicList
                        ().get(index)));
                cardImpl.setOnDynamicDataLoadListener(this);
                contentLayout.addView(cardImpl);
            }
        }
    }

    @Override
    public void bindData(CardItemData data) {

    }

    /**
     * Fetches the current page of every child card; does nothing before inflation.
     */
    public void refreshChildren() {
        if (contentLayout == null) {
            return;
        }
        for (int index = 0; index < contentLayout.getChildCount(); index++) {
            if (contentLayout.getChildAt(index) instanceof RefreshListener) {
                ((RefreshListener) contentLayout.getChildAt(index)).onRefresh();
            }
        }
    }

    public void setOnDynamicDataLoadListener(FeedIndexDynamicCardImpl.OnDynamicDataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    @Override
    public void onDynamicDataLoaded(RespDrama data) {
        if (dataLoadListener != null) {
            dataLoadListener.onDynamicDataLoaded(data);
        }
    }
}

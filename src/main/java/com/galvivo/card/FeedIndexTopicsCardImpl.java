/*
 * Hosts a DynamicCardHostView inside a plain linear layout and feeds it the topic configuration.
 * bindData accepts either the ConfigIndexTopics object itself or a String key, which is looked up
 * through ConfigManager with null as the fallback. An absent or empty topic list hides the card;
 * otherwise the card is shown and the topics go to the host. onRefresh only forwards to the host.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.ConfigIndexTopics;
import com.galvivo.views.dynamic_card.DynamicCardHostView;

import app.common.RefreshListener;
import app.config.ConfigManager;

/**
 * 首页专题卡片（卡片类型 42）：把专题配置交给 DynamicCardHostView，每个专题一页、标题为页签。
 * 数据可以是 ConfigIndexTopics 本身，也可以是保存它的配置键（String）。
 */
public class FeedIndexTopicsCardImpl extends AbsCardItemView implements RefreshListener {

    private LinearLayout contentLayout;
    private DynamicCardHostView hostView;

    public FeedIndexTopicsCardImpl(Context context) {
        super(context);
    }

    public FeedIndexTopicsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexTopicsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_linear_layout;
    }

    @Override
    protected void onViewInflated(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
        // The host is made in code and added at full width with wrap-content height, so the card's
        // height follows the topic pages.
        hostView = new DynamicCardHostView(getContext());
        contentLayout.addView(hostView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData(CardItemData data) {
        if (data == null || data.getData() == null) {
            return;
        }
        ConfigIndexTopics topics = null;
        if (data.getData() instanceof ConfigIndexTopics) {
            topics = (ConfigIndexTopics) data.getData();
        } else if (data.getData() instanceof String) {
            topics = ConfigManager.getInstance().getObject((String) data.getData(), ConfigIndexTopics.class, null);
        }
        // A missing or disabled topic config hides the card.
        if (topics == null || topics.getTopicList() == null || topics.getTopicList().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // The card is made visible again on every good bind, because a recycled card may have been
        // hidden by an earlier empty bind.
        setVisibility(VISIBLE);
        hostView.setTopics(topics);
    }

    @Override
    public void onRefresh() {
        hostView.onRefresh();
    }
}

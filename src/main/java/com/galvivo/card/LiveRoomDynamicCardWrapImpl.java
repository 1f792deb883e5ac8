package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The live-room page's header: the same stack of config-driven topic cards as the feed pages,
 * reloaded by the live list on first load and on pull-to-refresh.
 */
public class LiveRoomDynamicCardWrapImpl extends FeedIndexDynamicCardWrapImpl {

    public LiveRoomDynamicCardWrapImpl(Context context) {
        super(context);
    }

    public LiveRoomDynamicCardWrapImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomDynamicCardWrapImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reloads every topic card of the header.
     */
    public void reload() {
        refreshChildren();
    }
}

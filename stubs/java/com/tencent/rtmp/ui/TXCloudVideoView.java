package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * STAND-IN for Tencent LiteAV SDK's TXCloudVideoView (com.tencent.rtmp.ui, not served by any
 * registry reachable here): the view a TXVodPlayer draws into. Here an empty frame.
 */
public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

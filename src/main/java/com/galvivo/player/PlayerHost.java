package com.galvivo.player;

import android.view.View;

/**
 * 播放器宿主接口，接收播放器视图事件
 */

public interface PlayerHost {
    // 事件回调接口
    void onViewEvent(View view, int what, Object what_ext);

    // 获取播放器类（一个播放器类）
    CoreVideoPlayer getPlayer();
}

package com.galvivo.player;

import android.app.Activity;
import android.view.View;

import app.player.host.PlayerHost;

/**
 * 播放器宿主上下文
 */

public interface PlayerContext {

    // 获取播放器设置
    PlayerHost getPlayerSettings();

    // 返回Activity
    Activity getActivity();

    // 获取播放器的根View
    View getPlayerView();

    // 设置播放器尺寸
    void setPlayerSize(int width, int height);

    // 设置播放器分辨率类型
    void setScreenType(ScreenType type);

    // 获取当前分辨率类型
    ScreenType getScreenType();
}

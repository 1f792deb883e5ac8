/*
 * Declares callbacks through which a video view reports state, back presses, taps, scrolls,
 * swipes, touches, panel and visibility changes and progress, plus two getters for the current
 * position and duration. Eleven of the event methods return a boolean.
 */
package com.galvivo.player;

import android.view.View;

public interface GestureListener {

    // 视频状态改变
    void onStateChanged(int status);

    void onBackPressed();
    // 视频点击事件
    boolean onClick(View view);
    // 视频长按事件
    boolean onLongClick(View view);
    // 视频双击事件
    boolean onDoubleTap(View view);
    // 滑动事件
    boolean onScroll(View view, int type, float distance);

    boolean onSwipe(View view, boolean nextOrPre);

    boolean onDragStart(View view);

    boolean onFocusChange(View view, boolean visible);

    boolean onTouchDown(View view);

    boolean onTouchUp(View view);

    boolean onShowPanel(View view);

    boolean onHidePanel(View view);

    void onVisibilityChange(View view, boolean visible);

    void onProgress(float scale);

    int getCurrentPlayPosition();

    int getCurrentPlayDuration();
}

package com.shuyu.gsyvideoplayer.listener;

/**
 * STAND-IN for GSYVideoPlayer's VideoAllCallBack (not served here): the play life-cycle callbacks
 * the stand-in player sends. Only the events the app listens to.
 */
public interface VideoAllCallBack {

    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}

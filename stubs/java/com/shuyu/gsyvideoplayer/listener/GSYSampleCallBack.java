package com.shuyu.gsyvideoplayer.listener;

/**
 * STAND-IN for GSYVideoPlayer's GSYSampleCallBack (not served here): VideoAllCallBack with empty
 * bodies, so a caller overrides only the events it needs.
 */
public class GSYSampleCallBack implements VideoAllCallBack {

    @Override
    public void onStartPrepared(String url, Object... objects) {
    }

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
    }
}

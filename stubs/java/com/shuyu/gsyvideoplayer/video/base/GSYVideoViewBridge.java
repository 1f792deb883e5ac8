package com.shuyu.gsyvideoplayer.video.base;

/**
 * STAND-IN for GSYVideoPlayer's GSYVideoViewBridge (the player manager seen from a view; not
 * served here). Times in milliseconds.
 */
public interface GSYVideoViewBridge {

    long getCurrentPosition();

    long getDuration();
}

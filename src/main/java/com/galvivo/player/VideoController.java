/*
 * Declares what a player controller exposes: registering a GestureListener for its events, showing
 * or hiding its loading, cover, gesture and controller parts, pushing play status, times, video
 * name and screen mode, enabling cast, float and mute, and lifecycle calls for pause, resume and
 * destroy.
 */
package com.galvivo.player;

public interface VideoController {

    void setOnControllerEventListener(GestureListener l);

    void setControllerVisibility(boolean isShow);

    void setPlayStatus(boolean isPlaying);

    void setFreeTime(long freetime);

    void setCastVisibility(boolean boo);

    void setMuteEnable(boolean boo);

    void setLoadingVisibility(boolean isShow);

    void setBufferTime(long time);

    void seekByGesture(float slidePos, float currentPos, long duration);

    void setGestureVisibility(boolean isShow, float alpha);

    void hideGesture();

    void setCastEnable(boolean boo);

    void setFloatEnable(boolean boo);

    void setVideoName(String videoName);

    void setScreenMode(boolean isLandScreen, int rotate);

    void setPlayerCoverVisibility(boolean isShow);

    int getControllerType();

    void resetState();

    void onPause();

    void onResume();

    void onDestroy();

    /**
     * 设置控制器状态
     */
    void setOrientation(int status);

    int getOrientation();
}

package com.shuyu.gsyvideoplayer.player;

/**
 * STAND-IN for GSYVideoPlayer's PlayerFactory (not served here). The library picks its engine
 * (IJK, Exo, system) from the manager class set here; this stand-in always plays through
 * android.media.MediaPlayer and only remembers the choice.
 */
public class PlayerFactory {

    private static Class playManager;

    public static void setPlayManager(Class manager) {
        playManager = manager;
    }

    public static Class getPlayManager() {
        return playManager;
    }
}

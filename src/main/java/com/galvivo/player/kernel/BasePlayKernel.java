package com.galvivo.player.kernel;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

/**
 * One playback engine behind CoreVideoPlayer, made by class name (GSYPlayKernel, TXPlayKernel).
 * Times are in seconds. Order of use: createPlayKernel, onInit(the player's root view),
 * setPlayerListener, then playUrl and the controls.
 */
public abstract class BasePlayKernel {

    protected int mPlayKernelCode;
    protected Context mContext;
    protected ListenerWrapper mListenerWrapper;

    public void createPlayKernel(Context context, int playerCode) {
        this.mContext = context;
        this.mPlayKernelCode = playerCode;
        onCreatePlayKernel(context, playerCode);
    }

    protected abstract void onCreatePlayKernel(Context context, int playerCode);

    public abstract void onInit(View parentView);

    public abstract View getPlayerView();

    public abstract void playUrl(String url);

    public abstract void pause();

    public abstract void stop();

    public abstract boolean isPlaying();

    public abstract void resume();

    public abstract void destroy();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract void seek(int seconds);

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void setRate(float rate);

    /**
     * 0: fill the box, 1: keep the video's own ratio inside the box.
     */
    public abstract void setRenderMode(int renderMode);

    public abstract float getBufferDuration();

    public abstract void setMute(boolean mute);

    public abstract void setPlayerHeaders(HashMap<String, String> headers);

    public void setPlayerListener(ListenerWrapper listener) {
        this.mListenerWrapper = listener;
    }

    public int getPlayKernelCode() {
        return mPlayKernelCode;
    }
}

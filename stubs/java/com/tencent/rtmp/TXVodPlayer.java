package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * STAND-IN for Tencent LiteAV SDK's TXVodPlayer (com.tencent.rtmp, not served by any registry
 * reachable here). There is no TX engine in this build: a play request is answered, on the main
 * thread, with the SDK's PLAY_ERR_NET_DISCONNECT event so the app falls into its error path. The
 * other calls only keep state. Times in seconds, as in the SDK.
 */
public class TXVodPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private TXCloudVideoView playerView;
    private TXVodPlayConfig config;
    private boolean playing;
    private boolean mute;
    private float rate = 1f;
    private int renderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public int startVodPlay(final String url) {
        playing = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(TXLiveConstants.EVT_DESCRIPTION, "no TX player engine in this build");
                    listener.onPlayEvent(TXVodPlayer.this, TXLiveConstants.PLAY_ERR_NET_DISCONNECT, bundle);
                }
            }
        });
        return -1;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public float getCurrentPlaybackTime() {
        return 0;
    }

    public float getDuration() {
        return 0;
    }

    public float getBufferDuration() {
        return 0;
    }

    public void seek(int seconds) {
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}

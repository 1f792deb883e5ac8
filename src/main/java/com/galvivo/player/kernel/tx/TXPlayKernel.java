/*
 * Puts a TXVodPlayer behind the BasePlayKernel calls. onCreatePlayKernel sets the licence and
 * builds the player, onInit binds it to a TXCloudVideoView, and most later calls pass straight to
 * the player. setPlayerListener installs the VOD listener that feeds every play event to the
 * ListenerWrapper. destroy stops playback and unhooks that listener.
 */
package com.galvivo.player.kernel.tx;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dytiantang.one.R;
import com.galvivo.player.PlayerProvider;
import com.galvivo.player.kernel.BasePlayKernel;
import com.galvivo.player.kernel.ListenerWrapper;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;

import app.log2.Logger;

/**
 * Kernel code 1: the Tencent (TX) VOD player. It plays with the licence PlayerProvider received
 * at start. Like GSYPlayKernel, onInit must run before the other calls.
 */
public class TXPlayKernel extends BasePlayKernel {

    public static final String TAG = "TXPlayKernel";
    private TXVodPlayer mPlayer;
    private TXCloudVideoView mPlayerView;
    /**
     * Only one config exists for the kernel's life. Headers written into it reach the player only
     * when playUrl next applies it.
     */
    private final TXVodPlayConfig mConfig = new TXVodPlayConfig();

    @Override
    protected void onCreatePlayKernel(Context context, int playerCode) {
        // The licence goes to the TXLiveBase instance before the player is built, using the URL
        // and key that PlayerProvider returns.
        TXLiveBase.getInstance().setLicence(context, PlayerProvider.getLicenceUrl(), PlayerProvider.getLicenceKey());
        mPlayer = new TXVodPlayer(context);
    }

    /**
     * The layout's txPlayerView slot is replaced by a TXCloudVideoView (same id, same place) when
     * it is not one already.
     */
    @Override
    public void onInit(View parentView) {
        // If the layout has no txPlayerView, a new view is still created and bound to the player,
        // but it is added to no parent. Nothing then shows unless the caller adds getPlayerView()
        // itself.
        View slot = parentView.findViewById(R.id.txPlayerView);
        if (slot instanceof TXCloudVideoView) {
            mPlayerView = (TXCloudVideoView) slot;
        } else {
            mPlayerView = new TXCloudVideoView(parentView.getContext());
            if (slot != null && slot.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) slot.getParent();
                // The index is read before removeView. Copying the id, visibility, index and
                // layout params puts the new view exactly where the old one was, so
                // findViewById(R.id.txPlayerView) finds it from then on.
                int index = parent.indexOfChild(slot);
                mPlayerView.setId(slot.getId());
                mPlayerView.setVisibility(slot.getVisibility());
                parent.removeView(slot);
                parent.addView(mPlayerView, index, slot.getLayoutParams());
            }
        }
        // mPlayer comes from onCreatePlayKernel, so that call must have run before onInit.
        mPlayer.setPlayerView(mPlayerView);
        mPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
    }

    @Override
    public View getPlayerView() {
        return mPlayerView;
    }

    @Override
    public void playUrl(String url) {
        mPlayer.setConfig(mConfig);
        mPlayer.startVodPlay(url);
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void stop() {
        mPlayer.stopPlay(true);
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public void resume() {
        mPlayer.resume();
    }

    @Override
    public void destroy() {
        // This is the same stop as stop(). Dropping the listener afterwards means no further
        // events reach the ListenerWrapper.
        mPlayer.stopPlay(true);
        mPlayer.setVodListener(null);
    }

    @Override
    public int getCurrentPosition() {
        // The cast truncates the float time toward zero, so 12.9 becomes 12. getDuration truncates
        // the same way.
        return (int) mPlayer.getCurrentPlaybackTime();
    }

    @Override
    public int getDuration() {
        return (int) mPlayer.getDuration();
    }

    @Override
    public void seek(int seconds) {
        mPlayer.seek(seconds);
    }

    @Override
    public int getVideoWidth() {
        return mPlayer.getWidth();
    }

    @Override
    public int getVideoHeight() {
        return mPlayer.getHeight();
    }

    @Override
    public void setRate(float rate) {
        mPlayer.setRate(rate);
    }

    /**
     * 0 fills the screen, 1 keeps the video's ratio (the TX render modes have these numbers).
     */
    @Override
    public void setRenderMode(int renderMode) {
        // Any value other than 0, not only 1, selects RENDER_MODE_ADJUST_RESOLUTION.
        mPlayer.setRenderMode(renderMode == 0 ? TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN
                : TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
    }

    @Override
    public float getBufferDuration() {
        return mPlayer.getBufferDuration();
    }

    @Override
    public void setMute(boolean mute) {
        mPlayer.setMute(mute);
    }

    @Override
    public void setPlayerHeaders(HashMap<String, String> headers) {
        // Headers set after playUrl reach the player only on the next playUrl, which applies
        // mConfig before it starts.
        mConfig.setHeaders(headers);
    }

    @Override
    public void setPlayerListener(ListenerWrapper listener) {
        super.setPlayerListener(listener);
        // Each call installs a new VOD listener object on the player.
        mPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                // Progress events are left out of the log only; they still reach the wrapper
                // below.
                if (event != TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                    Logger.i(TAG, "onPlayEvent event:" + event);
                }
                mListenerWrapper.doPlayEvent(player, event, param);
            }

            // Network status callbacks are dropped, so the wrapper sees play events only.
            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {
            }
        });
    }
}

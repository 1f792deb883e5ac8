/*
 * Adapts a MaxGSYVideoPlayer to the BasePlayKernel API. onInit must run first: it finds the player
 * in the given view, chooses a GSY play manager by mPlayKernelCode and sets the render type.
 * setPlayerListener then turns the player's info and lifecycle callbacks into event codes for
 * mListenerWrapper.doPlayEvent. Times cross this API in whole seconds while the player uses
 * milliseconds.
 */
package com.galvivo.player.kernel.gsy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.galvivo.player.PlayerListeners;
import com.galvivo.player.R$id;
import com.galvivo.player.kernel.BasePlayKernel;
import com.galvivo.player.kernel.ListenerWrapper;
import com.galvivo.player.kernel.PlayerSupportManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.HashMap;

import volume.VolumeController;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import app.log2.Logger;

public class GSYPlayKernel extends BasePlayKernel {

    public static final String TAG = "GSYPlayKernel";
    /**
     * Null until onInit assigns it; most methods dereference it, so calling them earlier throws
     * NullPointerException, while setMute does not touch it.
     */
    private MaxGSYVideoPlayer mPlayer;


    /**
     * Set by pause, cleared by playUrl and resume; stop leaves it as it is.
     */
    private boolean isPause;

    @Override
    protected void onCreatePlayKernel(Context context, int playerCode) {

    }

    @Override
    public void playUrl(String url) {
        isPause = false;
        mPlayer.setUp(url,true,"");
        // setUp gives the player its URL before startPlayLogic starts it.
        mPlayer.startPlayLogic();
    }

    @Override
    public void pause() {
        isPause = true;
        mPlayer.onVideoPause();
    }

    @Override
    public void stop() {
        mPlayer.onVideoPause();
        mPlayer.onVideoReset();
    }

    @Override
    public boolean isPlaying() {
        // A player still in its playing state counts as not playing after pause(), until playUrl
        // or resume clears the flag.
        return mPlayer.isInPlayingState() && !isPause;
    }

    @Override
    public void resume() {
        isPause = false;
        mPlayer.onVideoResume();
    }

    @Override
    public void destroy() {

    }

    @Override
    public int getCurrentPosition() {
        Log.d(TAG,"getCurrentPosition=CurrentPosition="+mPlayer.getGSYVideoManager().getCurrentPosition());
        Log.d(TAG,"getCurrentPosition=getCurrentPositionWhenPlaying="+mPlayer.getCurrentPositionWhenPlaying());
        Log.d(TAG,"getCurrentPosition=Duration="+mPlayer.getGSYVideoManager().getDuration());
        // The long position is cast to int before the division, and the division truncates: 65432
        // ms gives 65.
        return (int)mPlayer.getGSYVideoManager().getCurrentPosition()/1000;
    }

    @Override
    public int getDuration() {
        Log.d(TAG,"getDuration=" +mPlayer.getDuration());
        return (int) mPlayer.getDuration()/1000;
    }

    @Override
    public void seek(int seconds) {
        // Seconds to milliseconds: 90 becomes 90000.
        mPlayer.seekTo(seconds*1000);
    }

    @Override
    public int getVideoWidth() {
        return mPlayer.getCurrentVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mPlayer.getCurrentVideoHeight();
    }

    @Override
    public void setRate(float rate) {
        mPlayer.setSpeed(rate);
    }

    @Override
    public void setRenderMode(int renderMode) {
        // MaxGSYVideoPlayer fills the parent only for show type 0, so mode 1 fills and mode 0
        // wraps content; other modes change nothing.
        if (renderMode == 0) {
            mPlayer.setShowType(4);
        } else if (renderMode == 1) {
            mPlayer.setShowType(0);
        }
    }

    @Override
    public float getBufferDuration() {
        return mPlayer.getBuffterPoint();
    }

    @Override
    public void setMute(boolean boo) {
        // Muting goes through the VolumeController singleton rather than mPlayer, so it works even
        // before onInit.
        VolumeController.getInstance().setMuted(boo);
    }

    @Override
    public void onInit(View parentView) {
        mPlayer = parentView.findViewById(R$id.playerView);
        // 按内核类型选择对应的播放管理器（2:阿里 3:IJK 5:系统 其它:EXO）
        String className = "";
        if(mPlayKernelCode == 2){
            if(PlayerSupportManager.getInstance().isAliPlayerEnable()){
                className = "com.shuyu.aliplay.AliPlayerManager";
            }
        }else if(mPlayKernelCode == 3){
            if(PlayerSupportManager.getInstance().isIJKPlayerEnable()){
                className = "com.shuyu.gsyvideoplayer.player.IjkPlayerManager";
            }
        }else if(mPlayKernelCode == 5){
            if(PlayerSupportManager.getInstance().isSYSPlayerEnable()){
                className = "com.shuyu.gsyvideoplayer.player.SystemPlayerManager";
            }
        }else {
            if(PlayerSupportManager.getInstance().isEXOPlayerEnable()){
                className = "tv.danmaku.ijk.media.exo2.Exo2PlayerManager";
            }
        }
        try {
            Log.w(TAG, "onInit playerCode="+mPlayKernelCode + " className="+className);
            if(!TextUtils.isEmpty(className)){
                // setPlayManager is a static setting shared by every GSY player in the process; a
                // class absent at runtime raises ClassNotFoundException, logged below, leaving the
                // manager unchanged.
                PlayerFactory.setPlayManager((Class) Class.forName(className));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e("PlayerTest",e.getMessage());
        }
        // Runs whether or not a manager was set, and is also a static, process-wide setting.
        GSYVideoType.setRenderType(1);
    }

	@Override
	public View getPlayerView() {
		return mPlayer;
	}

    @Override
    public void setPlayerHeaders(HashMap<String, String> headers) {
        mPlayer.setMapHeadData(headers);
    }

    @Override
    public void setPlayerListener(ListenerWrapper listener) {
        super.setPlayerListener(listener);
        mPlayer.setOnBufferingUpdateListener(new PlayerListeners.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(PlayerListeners mp, int percent) {

            }
        });
        // MaxGSYVideoPlayer.onInfo forwards every info code here; since onStartPrepared also sends
        // 2007, the wrapper can see buffering start twice.
        mPlayer.setOnInfoListener(new PlayerListeners.OnInfoListener() {
            @Override
            public boolean onInfo(PlayerListeners mp, int what, int extra) {
                Logger.i(TAG,"onInfo what:"+what + " extra:"+extra);
                // 701 开始缓冲，702 缓冲结束
                if(what == 701){
                    mListenerWrapper.doPlayEvent(mPlayer,2007,null);
                }else if(what == 702){
                    mListenerWrapper.doPlayEvent(mPlayer,2014,null);
                }
                return false;
            }
        });
        mPlayer.setVideoAllCallBack(new GSYSampleCallBack() {

            @Override
            public void onStartPrepared(String url, Object... objects) {
                Logger.i(TAG,"onStartPrepared url:"+url);
                mListenerWrapper.doPlayEvent(mPlayer,2007,null);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                Logger.i(TAG,"onPrepared url:"+url);
                // Sends 2013 then 2004, so the wrapper sets status 2 then 3 and notifies the
                // prepared listener on each.
                mListenerWrapper.doPlayEvent(mPlayer,2013,null);
                mListenerWrapper.doPlayEvent(mPlayer,2004,null);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                Logger.i(TAG,"onAutoComplete url:"+url);
                // the end, as TX's PLAY_EVT_PLAY_END
                mListenerWrapper.doPlayEvent(mPlayer,2006,null);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                Logger.error(TAG,"onPlayError url:"+url);
                // The wrapper treats any negative code as an error and sets status -1.
                mListenerWrapper.doPlayEvent(mPlayer,-1,null);
            }
        });
    }
}

/*
 * Turns the TX VOD player's event codes into calls on the listeners that ListenerWrapper holds,
 * and into numeric status updates through updateCurrentStatus. TXPlayKernel's VOD listener passes
 * every play event here, progress events included. Codes that match no branch and are not
 * negative, such as progress, change nothing.
 */
package com.galvivo.player.kernel.tx;

import android.os.Bundle;

import com.galvivo.player.kernel.ListenerWrapper;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;

import adlog.AdLog;

/**
 * Maps the TX player's events onto the 7xx info codes and status values, the same way
 * GSYListenerWrapper does for the GSY kernel (whose events use the TX numbers).
 */
public class TXListenerWrapper extends ListenerWrapper<TXVodPlayer> {

    @Override
    public void doPlayEvent(TXVodPlayer player, int eventCode, Bundle bundle) {
        AdLog.i("TXListenerWrapper", "doPlayEvent event:" + eventCode);
        if (eventCode == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {//开始缓冲
            if (OnInfoListener != null) {
                OnInfoListener.onInfo(null, 701, 0);
                // A null bundle reports a speed of 0 instead of failing. The 703 call carries the
                // network speed and always follows the 701 call that announces buffering.
                int networkSpeed = bundle != null ? bundle.getInt(TXLiveConstants.NET_STATUS_NET_SPEED) : 0;
                OnInfoListener.onInfo(null, 703, networkSpeed);
            }
        } else if (eventCode == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
            updateCurrentStatus(2);
            if (OnPreparedListener != null) {
                OnPreparedListener.onPrepared(null);
            }
        } else if (eventCode == TXLiveConstants.PLAY_EVT_VOD_LOADING_END) {
            updateCurrentStatus(3);
            if (OnInfoListener != null) {
                OnInfoListener.onInfo(null, 702, 0);
            }
        } else if (eventCode == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            // Play begin also sets status 3 and calls onPrepared, so a listener can get onPrepared
            // twice for one start: once on the prepared event and once here.
            updateCurrentStatus(3);
            if (OnPreparedListener != null) {
                OnPreparedListener.onPrepared(null);
            }
        } else if (eventCode == TXLiveConstants.PLAY_EVT_PLAY_END) {
            if (OnCompletionListener != null) {
                OnCompletionListener.onCompletion(null);
            }
        } else if (eventCode < 0) {
            updateCurrentStatus(-1);
        }
    }
}

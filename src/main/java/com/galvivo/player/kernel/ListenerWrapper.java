package com.galvivo.player.kernel;

import android.os.Bundle;

import com.galvivo.player.PlayerListeners;

/**
 * Turns a kernel's own play events (doPlayEvent) into the PlayerListeners callbacks and a status
 * value. Status: -1 error, 0 idle, 2 prepared (seek allowed), 3 playing, 4 paused.
 *
 * @param <T> the kernel's player view/object that sends the events
 */
public abstract class ListenerWrapper<T> {

    public PlayerListeners.OnInfoListener OnInfoListener;
    public PlayerListeners.OnErrorListener OnErrorListener;
    public PlayerListeners.OnPreparedListener OnPreparedListener;
    public PlayerListeners.OnCompletionListener OnCompletionListener;
    public PlayerListeners.OnSeekCompleteListener OnSeekCompleteListener;
    public PlayerListeners.OnBufferingUpdateListener OnBufferingUpdateListener;

    protected int mPlayKernelCode;
    private int currentStatus = 0;
    private OnStatusChangeCallBack onStatusChangeCallBack;

    public interface OnStatusChangeCallBack {
        void onCurrentStatusChanged(int currentStatus);
    }

    public abstract void doPlayEvent(T player, int eventCode, Bundle bundle);

    public void setPlayKernelCode(int playKernelCode) {
        this.mPlayKernelCode = playKernelCode;
    }

    public int getPlayKernelCode() {
        return mPlayKernelCode;
    }

    public void setOnStatusChangeCallBack(OnStatusChangeCallBack callBack) {
        this.onStatusChangeCallBack = callBack;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * The callback hears every update, also a repeat of the same status.
     */
    public void updateCurrentStatus(int status) {
        this.currentStatus = status;
        if (onStatusChangeCallBack != null) {
            onStatusChangeCallBack.onCurrentStatusChanged(status);
        }
    }
}

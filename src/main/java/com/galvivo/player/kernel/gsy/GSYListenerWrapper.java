/*
 * Maps the integer event codes GSYPlayKernel sends onto the inherited listeners and status: 2007
 * reports buffering start and speed, 2013, 2014 and 2004 set status and notify, 2006 reports
 * completion, negative codes set status -1, and others are only logged.
 */
package com.galvivo.player.kernel.gsy;

import android.os.Bundle;

import com.galvivo.player.kernel.ListenerWrapper;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import adlog.AdLog;

public class GSYListenerWrapper extends ListenerWrapper<StandardGSYVideoPlayer> {

    @Override
    public void doPlayEvent(StandardGSYVideoPlayer player, int eventCode, Bundle bundle) {
        AdLog.i("GSYListenerWrapper", "doPlayEvent event:" + eventCode);
        if (eventCode == 2007) {//开始缓冲
            if (OnInfoListener != null) {
                OnInfoListener.onInfo(null,701,0);
                int networkSpeed = (int) player.getNetSpeed();
                if(mPlayKernelCode == 2 )
                    networkSpeed = networkSpeed /1024/10;
                OnInfoListener.onInfo(null,703,networkSpeed);
            }
        } else if (eventCode == 2013) {
            // GSYPlayKernel sends 2013 and then 2004 on prepare, so status goes 2 then 3 and
            // OnPreparedListener is called twice.
            updateCurrentStatus(2);
            if (OnPreparedListener != null) {
                OnPreparedListener.onPrepared(null);
            }
        } else if (eventCode == 2014) {
            updateCurrentStatus(3);
            if(OnInfoListener!=null){
                OnInfoListener.onInfo(null,702,0);
            }
        } else if (eventCode == 2004) {
            updateCurrentStatus(3);
            if (OnPreparedListener != null) {
                OnPreparedListener.onPrepared(null);
            }
        } else if (eventCode == 2006) {
            if (OnCompletionListener != null) {
                OnCompletionListener.onCompletion(null);
            }
        } else if (eventCode < 0) {
            updateCurrentStatus(-1);
        }
    }
}

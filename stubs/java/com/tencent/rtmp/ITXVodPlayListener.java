package com.tencent.rtmp;

import android.os.Bundle;

/**
 * STAND-IN for Tencent LiteAV SDK's ITXVodPlayListener (not served here): play events (codes in
 * TXLiveConstants) and network status of a TXVodPlayer.
 */
public interface ITXVodPlayListener {

    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}

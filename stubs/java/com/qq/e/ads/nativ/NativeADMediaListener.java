// Stand-in for the GDT (Tencent ads) SDK (not served): the members the in-tree code calls, plain bodies.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADMediaListener {
    void onVideoInit();
    void onVideoLoading();
    void onVideoReady();
    void onVideoLoaded(int videoDuration);
    void onVideoStart();
    void onVideoPause();
    void onVideoResume();
    void onVideoCompleted();
    void onVideoStop();
    void onVideoClicked();
    void onVideoError(AdError error);
}

// Stand-in for the GDT (Tencent ads) SDK (not served): the members the in-tree code calls, plain bodies.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;
import java.util.Map;

/**
 * Declares only some of the GDT SDK's native ad methods, those the app calls.
 */
public interface NativeUnifiedADData {
    NativeUnifiedADAppMiitInfo getAppMiitInfo();
    String getTitle();
    String getDesc();
    String getCTAText();
    String getIconUrl();
    String getImgUrl();
    int getPictureWidth();
    int getPictureHeight();
    List<String> getImgList();
    float getAppScore();
    boolean isAppAd();
    int getECPM();
    int getECPMLevel();
    int getAdPatternType();
    int getAppStatus();
    int getVideoDuration();
    boolean isValid();
    Map<String, Object> getExtraInfo();
    void setBidECPM(int price);
    void bindCTAViews(List<View> views);
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews, List<View> customClickViews);
    void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener);
    void setNativeAdEventListener(NativeADEventListener listener);
    void resume();
    void pauseVideo();
    void destroy();
    void resumeAppDownload();
    void pauseAppDownload();
    void sendWinNotification(int price);
    void sendLossNotification(int price, int reason, String adnId);
    void negativeFeedback();
}

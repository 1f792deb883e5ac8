package app.ads.callback;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.huijin.ads.enity.AdsResourceEnum;

/**
 * 广告事件回调
 */
public interface AdEventListener {
    /**
     * 当广告加载成功时回调
     *
     */
    void onAdLoaded(String adsIdPosition, AdsResourceEnum adsTypeEnum);

    /**
     * 当广告加载错误时回调
     */
    void onAdLoadFail(CSJAdError error, String placementId, AdsResourceEnum adsTypeEnum);
    /**
     * 当广告加载完成准备就绪时回调
     *
     */
    void onAdReady(MediationBaseManager manager, AdsResourceEnum adsTypeEnum);
    /**
     * 当广告被关闭时回调
     *
     */
    void onAdClose2(MediationBaseManager manager, AdsResourceEnum adsTypeEnum, boolean isAutoClick);

    /**
     * 当广告被跳过时回调
     *
     */
    void onAdSkip(MediationBaseManager manager, AdsResourceEnum adsTypeEnum, boolean isAutoClick);


    /**
     * 当广告渲染失败时回调
     */
    void onAdRenderFail(CSJAdError error, String placementId, AdsResourceEnum adsTypeEnum, boolean isAutoClick);


    /**
     * 当广告展示时回调
     *
     */
    void onAdShow2(MediationBaseManager manager, AdsResourceEnum adsTypeEnum, boolean isAutoClick);

    /**
     * 当广告被取消时回调
     *
     */
    void onAdDismiss(MediationBaseManager manager, AdsResourceEnum adsTypeEnum, boolean isAutoClick);

    /**
     * 当广告被点击时回调
     *
     */
    void onAdClick2(MediationBaseManager manager, AdsResourceEnum adsTypeEnum, boolean isAutoClick);

    /**
     * 当视频广告播放完成时回调
     *
     */
    void onAdComplete(MediationBaseManager manager, AdsResourceEnum adsTypeEnum, boolean isAutoClick);
}

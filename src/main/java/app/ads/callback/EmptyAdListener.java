/*
 * A no-op implementation of AdEventListener in which every callback has an empty body. A subclass
 * can override only the events it needs, and an instance can fill any place where a listener is
 * required without reacting to anything.
 */
package app.ads.callback;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.huijin.ads.enity.AdsResourceEnum;

public class EmptyAdListener implements AdEventListener {
    @Override
    public void onAdLoaded(String adsIdPosition, AdsResourceEnum adsTypeEnum) {

    }

    @Override
    public void onAdLoadFail(CSJAdError error, String placementId, AdsResourceEnum adsTypeEnum) {

    }

    @Override
    public void onAdReady(MediationBaseManager manager, AdsResourceEnum adsTypeEnum) {

    }

    /**
     * Close, skip and dismiss are all ignored here, so nothing is released when an ad ends unless
     * a subclass does it.
     */
    @Override
    public void onAdClose2(MediationBaseManager manager, AdsResourceEnum adsTypeEnum, boolean isAutoClick) {

    }

    @Override
    public void onAdSkip(MediationBaseManager manager, AdsResourceEnum adsTypeEnum, boolean isAutoClick) {

    }

    @Override
    public void onAdRenderFail(CSJAdError error, String placementId, AdsResourceEnum adsTypeEnum, boolean isAutoClick) {

    }

    @Override
    public void onAdShow2(MediationBaseManager manager, AdsResourceEnum adsTypeEnum, boolean isAutoClick) {

    }

    @Override
    public void onAdDismiss(MediationBaseManager manager, AdsResourceEnum adsTypeEnum, boolean isAutoClick) {

    }

    @Override
    public void onAdClick2(MediationBaseManager manager, AdsResourceEnum adsTypeEnum, boolean isAutoClick) {

    }

    @Override
    public void onAdComplete(MediationBaseManager manager, AdsResourceEnum adsTypeEnum, boolean isAutoClick) {

    }
}

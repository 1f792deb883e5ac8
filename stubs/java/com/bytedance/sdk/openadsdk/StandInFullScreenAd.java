/*
 * A placeholder interstitial with no real video: it forwards StandInVideoAd's show, click,
 * complete, skip and close events to the listener.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;

/**
 * STAND-IN part of the CSJ/GroMore ad SDK (see TTAdSdk): a loaded interstitial (full-screen video)
 * ad, shown as StandInVideoAd describes, reporting to its interaction listener.
 */
final class StandInFullScreenAd extends StandInVideoAd implements TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        show(activity);
    }

    @Override
    public MediationFullScreenManager getMediationManager() {
        return manager;
    }

    @Override
    void onShow() {
        if (listener != null) listener.onAdShow();
    }

    @Override
    void onAdClick() {
        if (listener != null) listener.onAdVideoBarClick();
    }

    @Override
    void onComplete() {
        if (listener != null) listener.onVideoComplete();
    }

    @Override
    void onSkipped() {
        if (listener != null) listener.onSkippedVideo();
    }

    @Override
    void onClose() {
        if (listener != null) listener.onAdClose();
    }
}

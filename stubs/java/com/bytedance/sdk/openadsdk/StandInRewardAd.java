package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

/**
 * STAND-IN part of the CSJ/GroMore ad SDK (see TTAdSdk): a loaded reward video ad, shown as
 * StandInVideoAd describes. Played to its end it grants the reward (onRewardVerify, then
 * onRewardArrived, both valid); closed before the end it is skipped and grants none. The stand-in
 * offers no second play, so the play-again listener is kept but never called.
 */
final class StandInRewardAd extends StandInVideoAd implements TTRewardVideoAd {

    private RewardAdInteractionListener listener;
    private RewardAdInteractionListener playAgainListener;

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
        this.playAgainListener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        show(activity);
    }

    @Override
    public MediationRewardManager getMediationManager() {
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
        if (listener == null) return;
        listener.onVideoComplete();
        listener.onRewardVerify(true, 1, "", 0, "");
        listener.onRewardArrived(true, 0, new Bundle());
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

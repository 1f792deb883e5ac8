package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

/**
 * STAND-IN part of the CSJ/GroMore ad SDK (see TTAdSdk): the mediation side of a stand-in ad.
 * destroy releases the ad (stops its timer, takes it off the screen, no further callbacks); a
 * stand-in feed ad is an express ad (the SDK renders its view).
 */
final class StandInMediationManager implements MediationSplashManager, MediationFullScreenManager,
        MediationRewardManager, MediationNativeManager {

    private final Runnable release;

    StandInMediationManager(Runnable release) {
        this.release = release;
    }

    @Override
    public void destroy() {
        release.run();
    }

    @Override
    public boolean isExpress() {
        return true;
    }
}

package com.bytedance.sdk.openadsdk.mediation.init;

/**
 * STAND-IN for MediationPrivacyConfig of the CSJ/GroMore ad SDK, which no registry reachable here
 * serves: the app's privacy answers for the mediated networks. Defaults as the SDK documents them.
 */
public abstract class MediationPrivacyConfig {

    public boolean isCanUseOaid() {
        return true;
    }

    public boolean isLimitPersonalAds() {
        return false;
    }

    public boolean isProgrammaticRecommend() {
        return true;
    }
}

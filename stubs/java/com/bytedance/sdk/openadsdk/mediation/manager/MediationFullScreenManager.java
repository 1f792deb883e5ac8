package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * STAND-IN for MediationFullScreenManager of the CSJ/GroMore ad SDK, which no registry reachable here
 * serves: the mediation side of a loaded full-screen (interstitial) ad.
 */
public interface MediationFullScreenManager extends MediationBaseManager {
}

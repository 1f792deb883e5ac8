package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * STAND-IN for MediationSplashManager of the CSJ/GroMore ad SDK, which no registry reachable here
 * serves: the mediation side of a loaded splash ad.
 */
public interface MediationSplashManager extends MediationBaseManager {
}

package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * STAND-IN for MediationRewardManager of the CSJ/GroMore ad SDK, which no registry reachable here
 * serves: the mediation side of a loaded reward ad.
 */
public interface MediationRewardManager extends MediationBaseManager {
}

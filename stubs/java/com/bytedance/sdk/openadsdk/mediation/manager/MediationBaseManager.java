package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * STAND-IN for MediationBaseManager of the CSJ/GroMore ad SDK, which no registry reachable here
 * serves: the mediation side of a loaded ad (the stand-in's is StandInMediationManager).
 */
public interface MediationBaseManager {

    void destroy();
}

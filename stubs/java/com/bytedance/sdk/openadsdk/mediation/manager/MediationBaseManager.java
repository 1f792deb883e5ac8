package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * STAND-IN for MediationBaseManager of the CSJ/GroMore ad SDK, which no registry reachable here
 * serves: the mediation side of a loaded ad. The stand-in never loads an ad, so nothing implements
 * it; ad callbacks carry null for it.
 */
public interface MediationBaseManager {

    void destroy();
}

package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * STAND-IN for MediationNativeManager of the CSJ/GroMore ad SDK, which no registry reachable here
 * serves: the mediation side of a loaded feed ad.
 */
public interface MediationNativeManager extends MediationBaseManager {

    /** True for an ad the network renders itself ("express"), false for a self-rendered one. */
    boolean isExpress();
}

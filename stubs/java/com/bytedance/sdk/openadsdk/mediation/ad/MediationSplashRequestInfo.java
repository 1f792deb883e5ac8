package com.bytedance.sdk.openadsdk.mediation.ad;

/**
 * STAND-IN for MediationSplashRequestInfo of the CSJ/GroMore ad SDK, which no registry reachable
 * here serves: the fallback network slot for a splash request. It only keeps what it is given.
 */
public abstract class MediationSplashRequestInfo {
    private final String adnName;
    private final String adnSlotId;
    private final String appId;
    private final String appKey;

    public MediationSplashRequestInfo(String adnName, String adnSlotId, String appId, String appKey) {
        this.adnName = adnName;
        this.adnSlotId = adnSlotId;
        this.appId = appId;
        this.appKey = appKey;
    }
}

package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

/**
 * STAND-IN for TTCustomController of the CSJ/GroMore ad SDK, which no registry reachable here
 * serves: the app's answers to the SDK's privacy questions. Defaults as the SDK documents them
 * (may use, no identifiers supplied by the app).
 */
public abstract class TTCustomController {

    public String getAndroidId() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public MediationPrivacyConfig getMediationPrivacyConfig() {
        return null;
    }
}

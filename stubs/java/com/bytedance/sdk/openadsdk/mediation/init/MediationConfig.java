package com.bytedance.sdk.openadsdk.mediation.init;

import org.json.JSONObject;

/**
 * STAND-IN for MediationConfig of the CSJ/GroMore ad SDK, which no registry reachable here serves:
 * the mediation settings of the SDK start. It only keeps what the app sets.
 */
public class MediationConfig {
    private JSONObject customLocalConfig;
    private MediationConfigUserInfoForSegment userInfoForSegment;

    private MediationConfig() {
    }

    public static class Builder {
        private final MediationConfig config = new MediationConfig();

        public Builder setCustomLocalConfig(JSONObject customLocalConfig) {
            config.customLocalConfig = customLocalConfig;
            return this;
        }

        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment userInfo) {
            config.userInfoForSegment = userInfo;
            return this;
        }

        public MediationConfig build() {
            return config;
        }
    }
}

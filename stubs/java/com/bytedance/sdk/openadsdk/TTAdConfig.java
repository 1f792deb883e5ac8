/*
 * Start settings kept in one builder-filled instance that nothing here reads; start only checks
 * that init received one, while the SDK starts with them.
 */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

/**
 * STAND-IN for TTAdConfig of the CSJ/GroMore ad SDK, which no registry reachable here serves: the
 * SDK start settings. It only keeps what the app sets.
 */
public class TTAdConfig {
    private String appId;
    private boolean useMediation;
    private boolean supportMultiProcess;
    private MediationConfig mediationConfig;
    private TTCustomController customController;

    private TTAdConfig() {
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            config.useMediation = useMediation;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            config.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public Builder setMediationConfig(MediationConfig mediationConfig) {
            config.mediationConfig = mediationConfig;
            return this;
        }

        public Builder customController(TTCustomController customController) {
            config.customController = customController;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}

package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for MediationAdSlot of the CSJ/GroMore ad SDK, which no registry reachable here serves:
 * the mediation options of an ad request. It only keeps what the app sets.
 */
public class MediationAdSlot {
    private MediationSplashRequestInfo splashRequestInfo;
    private boolean splashPreLoad;
    private boolean muted;
    private float volume = 1f;
    private boolean bidNotify;
    private final Map<String, Object> extraObject = new HashMap<>();

    private MediationAdSlot() {
    }

    public static class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setMediationSplashRequestInfo(MediationSplashRequestInfo info) {
            slot.splashRequestInfo = info;
            return this;
        }

        public Builder setSplashPreLoad(boolean splashPreLoad) {
            slot.splashPreLoad = splashPreLoad;
            return this;
        }

        public Builder setMuted(boolean muted) {
            slot.muted = muted;
            return this;
        }

        public Builder setVolume(float volume) {
            slot.volume = volume;
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            slot.bidNotify = bidNotify;
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            slot.extraObject.put(key, value);
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}

package com.bytedance.sdk.openadsdk.mediation.init;

/**
 * STAND-IN for MediationConfigUserInfoForSegment of the CSJ/GroMore ad SDK, which no registry
 * reachable here serves: user and channel for traffic grouping. It only keeps what it is given.
 */
public class MediationConfigUserInfoForSegment {
    private String userId;
    private String channel;
    private String subChannel;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

}

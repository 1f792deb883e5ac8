package com.bytedance.sdk.openadsdk;

/**
 * STAND-IN for CSJAdError of the CSJ/GroMore ad SDK (Pangle, com.pangle.cn:mediation-sdk), which no
 * registry reachable here serves: an ad error with a code and a message.
 */
public abstract class CSJAdError {

    public abstract int getCode();

    public abstract String getMsg();
}

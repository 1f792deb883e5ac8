package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * STAND-IN for TTAdManager of the CSJ/GroMore ad SDK, which no registry reachable here serves:
 * hands out ad loaders.
 */
public interface TTAdManager {

    TTAdNative createAdNative(Context context);
}

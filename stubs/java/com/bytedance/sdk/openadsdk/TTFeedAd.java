package com.bytedance.sdk.openadsdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

/**
 * STAND-IN for TTFeedAd of the CSJ/GroMore ad SDK, which no registry reachable here serves: a
 * loaded feed (information-flow) ad (the stand-in's is StandInFeedAd).
 */
public interface TTFeedAd extends TTNativeAd {

    View getAdView();

    void setExpressRenderListener(MediationExpressRenderListener listener);

    void render();

    MediationNativeManager getMediationManager();
}

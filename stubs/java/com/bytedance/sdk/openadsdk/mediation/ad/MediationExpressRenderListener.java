package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

/**
 * STAND-IN for MediationExpressRenderListener of the CSJ/GroMore ad SDK, which no registry
 * reachable here serves: render events of an express feed ad.
 */
public interface MediationExpressRenderListener {

    void onRenderFail(View view, String msg, int code);

    void onRenderSuccess(View view, float width, float height, boolean isExpress);

    void onAdClick();

    void onAdShow();
}

package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * STAND-IN for TTNativeAd of the CSJ/GroMore ad SDK, which no registry reachable here serves: a
 * loaded native (self-rendered) ad.
 */
public interface TTNativeAd {

    String getTitle();

    String getDescription();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}

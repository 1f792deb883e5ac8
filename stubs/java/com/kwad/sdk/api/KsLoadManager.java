// Stand-in for the Kuaishou ad SDK (not served): the members the in-tree code calls, plain bodies.
package com.kwad.sdk.api;

import java.util.List;

public interface KsLoadManager {
    interface FeedAdListener {
        void onError(int code, String msg);
        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    interface NativeAdListener {
        void onError(int code, String msg);
        void onNativeAdLoad(List<KsNativeAd> adList);
    }

    void loadConfigFeedAd(KsScene scene, FeedAdListener listener);
    void loadNativeAd(KsScene scene, NativeAdListener listener);
}

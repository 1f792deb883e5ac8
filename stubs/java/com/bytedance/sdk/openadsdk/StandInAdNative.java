package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;

/**
 * STAND-IN part of the CSJ/GroMore ad SDK (see TTAdSdk): the ad loader TTAdManager.createAdNative
 * hands out. Each load answers on the main thread: an error before the SDK was started in this
 * app, "no ad" for an empty code id, else a placeholder ad through the listener's success
 * callbacks in the SDK's order (splash: loaded, rendered; full-screen and reward video: loaded,
 * cached; feed: one ad).
 */
final class StandInAdNative implements TTAdNative {

    private final Context context;

    StandInAdNative(Context context) {
        this.context = context;
    }

    /** The error code for a request that gets no ad, 0 when it gets one. */
    private int refusal(AdSlot adSlot) {
        if (!TTAdSdk.isReadyFor(context)) {
            return TTAdSdk.NOT_READY_CODE;
        }
        if (adSlot == null || TextUtils.isEmpty(adSlot.getCodeId())) {
            return TTAdSdk.NO_AD_CODE;
        }
        return 0;
    }

    private static String message(int code) {
        return code == TTAdSdk.NOT_READY_CODE ? TTAdSdk.NOT_READY_MSG : TTAdSdk.NO_AD_MSG;
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, final CSJSplashAdListener listener, int timeout) {
        final int refusal = refusal(adSlot);
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (refusal != 0) {
                    listener.onSplashLoadFail(new CSJAdError() {
                        @Override
                        public int getCode() {
                            return refusal;
                        }

                        @Override
                        public String getMsg() {
                            return message(refusal);
                        }
                    });
                    return;
                }
                StandInSplashAd ad = new StandInSplashAd(context);
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        final int refusal = refusal(adSlot);
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (refusal != 0) {
                    listener.onError(refusal, message(refusal));
                    return;
                }
                StandInFullScreenAd ad = new StandInFullScreenAd();
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        final int refusal = refusal(adSlot);
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (refusal != 0) {
                    listener.onError(refusal, message(refusal));
                    return;
                }
                StandInRewardAd ad = new StandInRewardAd();
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }

    @Override
    public void loadFeedAd(final AdSlot adSlot, final FeedAdListener listener) {
        final int refusal = refusal(adSlot);
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (refusal != 0) {
                    listener.onError(refusal, message(refusal));
                    return;
                }
                listener.onFeedAdLoad(Collections.<TTFeedAd>singletonList(new StandInFeedAd(context, adSlot.getImgAcceptedHeight())));
            }
        });
    }
}

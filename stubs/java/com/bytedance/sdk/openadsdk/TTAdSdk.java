package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * STAND-IN for TTAdSdk of the CSJ/GroMore ad SDK (Pangle, com.pangle.cn:mediation-sdk), which no
 * registry reachable here serves. There is no ad service behind it: start() reports a failed start,
 * the SDK is never ready, and every ad load is answered "no ad" through the listener's error
 * callback, posted to the main thread as the SDK does.
 */
public final class TTAdSdk {

    /** The code the SDK uses for "no ad filled". */
    public static final int NO_AD_CODE = 20001;
    public static final String NO_AD_MSG = "no ad (ad SDK stand-in)";

    private static TTAdConfig config;

    private static final TTAdManager AD_MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return NO_AD_NATIVE;
        }
    };

    private static final TTAdNative NO_AD_NATIVE = new TTAdNative() {
        @Override
        public void loadSplashAd(AdSlot adSlot, final CSJSplashAdListener listener, int timeout) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSplashLoadFail(new CSJAdError() {
                        @Override
                        public int getCode() {
                            return NO_AD_CODE;
                        }

                        @Override
                        public String getMsg() {
                            return NO_AD_MSG;
                        }
                    });
                }
            });
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD_CODE, NO_AD_MSG);
                }
            });
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD_CODE, NO_AD_MSG);
                }
            });
        }

        @Override
        public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD_CODE, NO_AD_MSG);
                }
            });
        }
    };

    private TTAdSdk() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** There is no SDK to start: the callback hears a failure, on the main thread. */
    public static void start(final Callback callback) {
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                callback.fail(4000, "ad SDK stand-in: no ad service");
            }
        });
    }

    public static boolean isSdkReady() {
        return false;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}

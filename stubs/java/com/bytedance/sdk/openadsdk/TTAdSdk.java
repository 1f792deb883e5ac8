package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * STAND-IN for TTAdSdk of the CSJ/GroMore ad SDK (Pangle, com.pangle.cn:mediation-sdk), which no
 * registry reachable here serves. There is no ad service behind it: once init and start ran in an
 * app, every ad request answers with a placeholder ad (a solid view with the word 广告, see
 * AdPlaceholder) through the listener the app passes, and the ad reports show, click, close and,
 * for a reward video played to its end, the reward, as the SDK's listeners say. The ids the app
 * passes (app id, code ids) are kept as given and not checked; an empty code id gets "no ad".
 * Before start succeeded in the app that asks, a request is answered with an error. Callbacks
 * come on the main thread, as the SDK's do.
 */
public final class TTAdSdk {

    /** The code the SDK uses for "no ad filled". */
    public static final int NO_AD_CODE = 20001;
    public static final String NO_AD_MSG = "no ad (ad SDK stand-in)";
    /** A request before the SDK was started. */
    public static final int NOT_READY_CODE = 4000;
    public static final String NOT_READY_MSG = "ad SDK not started";

    private static TTAdConfig config;
    /** The application the SDK was started in; a new process (application) starts it again. */
    private static Context app;
    private static boolean ready;

    private static final TTAdManager AD_MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new StandInAdNative(context);
        }
    };

    private TTAdSdk() {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        app = context.getApplicationContext();
        ready = false;
    }

    /** Starts the SDK that init configured; without init the callback hears a failure. */
    public static void start(final Callback callback) {
        final boolean started = config != null;
        ready = started;
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    callback.success();
                } else {
                    callback.fail(NOT_READY_CODE, "ad SDK stand-in: init was not called");
                }
            }
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    /** Whether the SDK was started in the app of this context. */
    static boolean isReadyFor(Context context) {
        return ready && context != null && app == context.getApplicationContext();
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}

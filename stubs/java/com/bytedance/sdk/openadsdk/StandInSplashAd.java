/*
 * A placeholder splash: attaching its view reports the show once and starts a one-second
 * countdown, and skip, the end of the count or an ad tap closes it once with close type 1, 2 or 3.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

/**
 * STAND-IN part of the CSJ/GroMore ad SDK (see TTAdSdk): a loaded splash ad. Its view is the
 * placeholder with a "跳过" control counting down SECONDS seconds; it is shown when the app puts
 * the view on the screen. It closes once: on skip (close type 1), when the count ends (2), or
 * after a tap on the ad (3, the SDK's "click jump").
 */
final class StandInSplashAd implements CSJSplashAd {

    static final int SECONDS = 5;
    static final int CLOSE_SKIP = 1;
    static final int CLOSE_COUNT_DOWN = 2;
    static final int CLOSE_CLICK_JUMP = 3;
    private static final String SKIP = "跳过";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout view;
    private final TextView skip;
    private SplashAdListener listener;
    private int left = SECONDS;
    private boolean shown;
    private boolean closed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Traced from show: at 1 s left drops from 5 to 4 and the label reads "跳过 4"; the
            // fifth run brings left to 0 and closes with CLOSE_COUNT_DOWN.
            left--;
            if (left > 0) {
                skip.setText(SKIP + " " + left);
                handler.postDelayed(this, 1000);
            } else {
                close(CLOSE_COUNT_DOWN);
            }
        }
    };

    private final StandInMediationManager manager = new StandInMediationManager(new Runnable() {
        @Override
        public void run() {
            closed = true;
            handler.removeCallbacks(tick);
        }
    });

    StandInSplashAd(Context context) {
        view = AdPlaceholder.view(context);
        AdPlaceholder.creative(view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closed) return;
                if (listener != null) listener.onSplashAdClick(StandInSplashAd.this);
                close(CLOSE_CLICK_JUMP);
            }
        });
        skip = AdPlaceholder.corner(view, SKIP + " " + SECONDS);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(CLOSE_SKIP);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown || closed) return;
                shown = true;
                if (listener != null) listener.onSplashAdShow(StandInSplashAd.this);
                handler.postDelayed(tick, 1000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // A later attach does not restart the count, since shown stays true.
                handler.removeCallbacks(tick);
            }
        });
    }

    private void close(int closeType) {
        if (closed) return;
        closed = true;
        handler.removeCallbacks(tick);
        if (listener != null) listener.onSplashAdClose(this, closeType);
    }

    @Override
    public View getSplashView() {
        return view;
    }

    @Override
    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public MediationSplashManager getMediationManager() {
        return manager;
    }
}

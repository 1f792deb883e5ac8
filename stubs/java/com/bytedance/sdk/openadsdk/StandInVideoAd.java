package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * STAND-IN part of the CSJ/GroMore ad SDK (see TTAdSdk): a loaded full-screen video ad
 * (interstitial or reward video). Shown once, in a full-screen dialog over the activity, its
 * placeholder "plays" for SECONDS seconds, counted down in the close control; a tap on the word 广告
 * is an ad click; the video ends when the time is up; closing before that skips the video.
 * Subclasses turn these events into their listener's callbacks.
 */
abstract class StandInVideoAd {

    static final int SECONDS = 5;
    private static final String CLOSE = "关闭";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private TextView close;
    private int left = SECONDS;
    private boolean shown;
    private boolean completed;
    private boolean closed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            if (left > 0) {
                close.setText(left + "s " + CLOSE);
                handler.postDelayed(this, 1000);
                return;
            }
            close.setText(CLOSE);
            completed = true;
            onComplete();
        }
    };

    final StandInMediationManager manager = new StandInMediationManager(new Runnable() {
        @Override
        public void run() {
            // released: no more callbacks, off the screen
            closed = true;
            handler.removeCallbacks(tick);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    });

    /** An ad shows once; a second show, or a show after destroy, does nothing. */
    final void show(Activity activity) {
        if (shown || closed || activity == null || activity.isFinishing()) {
            return;
        }
        shown = true;
        FrameLayout view = AdPlaceholder.view(activity);
        AdPlaceholder.creative(view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!closed) onAdClick();
            }
        });
        close = AdPlaceholder.corner(view, SECONDS + "s " + CLOSE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        dialog = AdPlaceholder.fullScreen(activity, view);
        dialog.show();
        onShow();
        handler.postDelayed(tick, 1000);
    }

    private void close() {
        if (closed) return;
        closed = true;
        handler.removeCallbacks(tick);
        if (!completed) {
            onSkipped();
        }
        dialog.dismiss();
        onClose();
    }

    abstract void onShow();

    abstract void onAdClick();

    /** The video played to its end. */
    abstract void onComplete();

    /** Closed before the end. */
    abstract void onSkipped();

    abstract void onClose();
}

package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * STAND-IN part of the CSJ/GroMore ad SDK (see TTAdSdk): the placeholder every stand-in ad shows,
 * a solid view with the word 广告 (the ad's clickable creative) and, where the SDK's ad has one,
 * a skip or close control in its corner. Full-screen ads (interstitial, reward video) show it in
 * a full-screen dialog over the app's activity.
 */
final class AdPlaceholder {

    static final String WORD = "广告";
    private static final int COLOR = 0xFF2F5D8C;

    private AdPlaceholder() {
    }

    /** The solid view; its only child is the creative (the word), which the ads make clickable. */
    static FrameLayout view(Context context) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(COLOR);
        TextView word = new TextView(context);
        word.setText(WORD);
        word.setTextColor(Color.WHITE);
        word.setTextSize(24);
        word.setGravity(Gravity.CENTER);
        root.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    static View creative(FrameLayout view) {
        return view.getChildAt(0);
    }

    /** A skip or close control in the top corner of the view. */
    static TextView corner(FrameLayout view, String text) {
        TextView corner = new TextView(view.getContext());
        corner.setText(text);
        corner.setTextColor(Color.WHITE);
        corner.setTextSize(14);
        int pad = (int) (8 * view.getResources().getDisplayMetrics().density);
        corner.setPadding(pad, pad, pad, pad);
        view.addView(corner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return corner;
    }

    /** A full-screen dialog over the activity holding the view; the back key does not close it. */
    static Dialog fullScreen(Activity activity, View view) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        return dialog;
    }
}

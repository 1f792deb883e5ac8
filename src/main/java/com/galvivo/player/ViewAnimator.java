/*
 * Fades one view in or out through AnimUtils, setting visibility from the animation callbacks so a
 * fade-out ends GONE and a fade-in ends VISIBLE.
 */
package com.galvivo.player;

import android.view.View;

import app.anim.AnimUtils;

public class ViewAnimator {


    public static void animateVisibility(final View target, boolean isShow) {
        if (target == null)
            return;

        // Stops any animation still running on the view before the new fade starts.
        target.clearAnimation();

        if (!isShow)
            AnimUtils.fadeOut(target, new AnimUtils.AnimCallback() {
                @Override
                public void onStart(View view) {
                    super.onStart(view);
                    // The view is made visible at the start so the fade-out is drawn even if it
                    // was hidden.
                    target.setVisibility(View.VISIBLE);
                }

                @Override
                public void onEnd(View view) {
                    super.onEnd(view);
                    target.setVisibility(View.GONE);
                }
            });
        else AnimUtils.fadeIn(target, new AnimUtils.AnimCallback() {
            @Override
            public void onStart(View view) {
                super.onStart(view);
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd(View view) {
                super.onEnd(view);
                target.setVisibility(View.VISIBLE);
            }
        });
    }
}

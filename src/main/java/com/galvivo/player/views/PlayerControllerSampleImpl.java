/*
 * A stripped-down player controller that keeps PlayerControllerImpl's layout and behaviour. Once
 * the view is inflated, it hides the full-screen, float and cast controls, and it reports itself
 * as controller type 1.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Controller type 1, the plain one: play/pause, progress and times, without the float,
 * full-screen and cast buttons.
 */
public class PlayerControllerSampleImpl extends PlayerControllerImpl {

    public PlayerControllerSampleImpl(Context context) {
        super(context);
    }

    public PlayerControllerSampleImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerSampleImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onViewInflated(View view) {
        // The parent's inflation handling runs first, so the three buttons are hidden only after
        // it has finished.
        super.onViewInflated(view);
        setViewVisibility(views.fullscreenButton, GONE);
        setViewVisibility(views.floatImage, GONE);
        setViewVisibility(views.castButton, GONE);
    }

    @Override
    public int getControllerType() {
        return 1;
    }
}

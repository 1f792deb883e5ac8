/*
 * Controller for offline playback. It inflates its own layout, hides the loading indicator once
 * the views are inflated, and lets callers show the play-next button directly instead of through
 * bindDrama's video-count rule.
 */
package com.galvivo.module.player.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dytiantang.one.R;

public class PlayerControllerLayoutForOffline extends BasePlayerControllerLayout {

    public PlayerControllerLayoutForOffline(Context context) {
        super(context);
    }

    public PlayerControllerLayoutForOffline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerLayoutForOffline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_controller_for_offline_play;
    }

    /**
     * initialize children views
     */
    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        // Runs after the base class has found and wired every view, including the initial
        // play-next reset.
        setLoadingVisibility(false);
    }

    public void showPlayNextButton() {
        setViewVisibility(playNextButton, View.VISIBLE);
    }
}

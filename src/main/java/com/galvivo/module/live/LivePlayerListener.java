/*
 * Receives the player's gesture and status callbacks for the live activity. Every callback except
 * onShowPanel returns a fixed answer or does nothing. onShowPanel ends the activity when it is in
 * portrait. The activity is held weakly, so the player keeping this listener does not keep a
 * finished activity reachable.
 */
package com.galvivo.module.live;

import android.content.res.Configuration;
import android.view.View;

import com.galvivo.player.GestureListener;
import com.galvivo.player.PlayerAdapter;

import java.lang.ref.WeakReference;

public class LivePlayerListener implements GestureListener, PlayerAdapter.StatusCallback {
    /**
     * Checked before use because the activity may already have been collected.
     */
    private WeakReference<ActivityLive> activityRef;

    public LivePlayerListener(ActivityLive activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onClick(View v) {
        return true;
    }

    @Override
    public boolean onSwipe(View v, boolean is) {
        return true;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }

    @Override
    public boolean onScroll(View v, int direction, float distance) {
        return true;
    }

    @Override
    public boolean onDoubleTap(View v) {
        // Double tap and touch up return false, while the other gesture callbacks return true.
        return false;
    }

    @Override
    public boolean onTouchDown(View v) {
        return true;
    }

    @Override
    public boolean onTouchUp(View v) {
        return false;
    }

    @Override
    public boolean onFocusChange(View v, boolean isFocus) {
        return true;
    }

    @Override
    public boolean onDragStart(View v) {
        return true;
    }

    @Override
    public void onVisibilityChange(View v, boolean show) {

    }

    @Override
    public boolean onShowPanel(View v) {
        // Closes the activity when it is in portrait orientation
        if (activityRef != null && activityRef.get() != null) {
            // Reads the activity's current configuration; in landscape nothing happens and the
            // method still returns false.
            if (activityRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                activityRef.get().finish();
            }
        }
        return false;
    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public boolean onHidePanel(View v) {
        return true;
    }

    @Override
    public int getCurrentPlayDuration() {
        // Always reports zero, as does getCurrentPlayPosition.
        return 0;
    }

    @Override
    public int getCurrentPlayPosition() {
        return 0;
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onStatusChanged(int which, Object data) {

    }
}

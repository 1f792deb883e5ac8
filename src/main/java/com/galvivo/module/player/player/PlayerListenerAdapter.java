/*
 * Gives every GestureListener callback a do-nothing default that returns false or 0, so listeners
 * override only what they need. Three callbacks are forwarded to hooks with clearer names: onClick
 * to onPauseClick, onStateChanged to onFreeTimeEnd and onDoubleTap to onCastClicked. Subclasses
 * override the hook, and the default behaviour stays in place while it returns false.
 */
package com.galvivo.module.player.player;

import android.view.View;

import com.galvivo.player.GestureListener;

public abstract class PlayerListenerAdapter implements GestureListener {

    @Override
    public boolean onTouchDown(View view) {
        return false;
    }

    @Override
    public boolean onTouchUp(View view) {
        return false;
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    public boolean onScroll(View view, int direction, float percent) {
        return false;
    }

    @Override
    public boolean onSwipe(View view, boolean isRight2Left) {
        return false;
    }

    /**
     * Not overrides of GestureListener; these are extra hooks for subclasses, with the same
     * do-nothing defaults.
     */
    public boolean onScaleBegin(View view) {
        return false;
    }

    public void onRotate(float rotation) {

    }

    @Override
    public int getCurrentPlayDuration() {
        return 0;
    }

    @Override
    public int getCurrentPlayPosition() {
        return 0;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onFocusChange(View view, boolean hasFocus) {
        return false;
    }

    @Override
    public boolean onShowPanel(View view) {
        return false;
    }

    @Override
    public boolean onHidePanel(View view) {
        return false;
    }

    /**
     * Play/pause tapped (the adapter pauses unless this returns true); see onPauseClick.
     */
    @Override
    public boolean onClick(View view) {
        return onPauseClick(view);
    }

    public boolean onPauseClick(View view) {
        return false;
    }

    /**
     * The adapter reports the position (seconds) here on every tick once the free time is used up.
     */
    @Override
    public void onStateChanged(int state) {
        onFreeTimeEnd(state);
    }

    public void onFreeTimeEnd(int time) {
    }

    /**
     * The cast button (the adapter casts unless this returns true).
     */
    @Override
    public boolean onDoubleTap(View view) {
        return onCastClicked(view);
    }

    public boolean onCastClicked(View view) {
        return false;
    }

    @Override
    public boolean onDragStart(View view) {
        return false;
    }

    @Override
    public void onVisibilityChange(View view, boolean visible) {
    }

    @Override
    public void onProgress(float progress) {
    }
}

package com.galvivo.module.player.player;

import android.view.View;

import com.galvivo.player.GestureListener;

/**
 * No-op GestureListener base: every gesture returns false, meaning not consumed, and the position
 * and duration queries return 0, so subclasses override only what they need.
 */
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

    @Override
    public boolean onScaleBegin(View view) {
        return false;
    }

    @Override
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
}

/*
 * Adds swipe-to-go-back behaviour and soft-keyboard height tracking to an activity. onCreate
 * registers the activity with SwipeBackManager and configures it, onPostCreate, finish and
 * onDestroy forward the matching lifecycle steps, and the activity itself is added as the listener
 * for swipe callbacks. A keyboard watcher is attached on the first setContentView(View) call, and
 * the heights it reports are stored through ScreenDimens.
 */
package com.galvivo.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.galvivo.utils.swip.SwipeBackConfig;
import com.galvivo.utils.swip.SwipeBackManager;

import app.common.KeyboardHeightWatcher;

import swipe.SwipeListener;

import app.filter.ScreenDimens;
import app.filter.SwipeThemeHelper;

public abstract class SwipeActivity extends BaseActivity implements KeyboardHeightWatcher.KeyboardListener, SwipeListener {
    /**
     * Null until the first setContentView(View) call, which is why onDestroy checks it before
     * removing the listener.
     */
    private KeyboardHeightWatcher swipeBackHelper;

    @Override
    public void onSlide(float v, int state) {
    }

    @Override
    public void onSlideStart() {
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onReset() {
        // Guarded by isFinishing so a reset that arrives while the activity is already closing
        // does not finish it again; the zero transition suppresses the exit animation.
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    protected boolean isTranslucentBackground() {
        return false;
    }

    protected boolean isSwipeStyleEnabled() {
        return true;
    }

    @Override
    public void finish() {
        SwipeBackManager.onDestroy(this);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        if (isSwipeStyleEnabled()) {
            SwipeThemeHelper.apply(this);
        }
        super.onCreate(saveInstanceBundle);
        SwipeBackManager.onCreate(this);
        // Swipe-back is switched on for every subclass; isSwipeBackEnabled only decides whether a
        // touch filter that consults shouldBlockSwipe is installed, and it is read only once,
        // here.
        SwipeBackConfig swipeBackConfig = SwipeBackManager.getConfig(this).setSwipeBackEnabled(true);
        if (isSwipeBackEnabled()) {
            swipeBackConfig.setTouchFilter(new SwipeBackConfig.SwipeTouchFilter() {
                @Override
                public boolean allowSwipe(MotionEvent event) {
                    return !SwipeActivity.this.shouldBlockSwipe(event);
                }

                @Override
                public boolean consumeTouch(MotionEvent event) {
                    return false;
                }
            });
        }
        swipeBackConfig.setScrimColor(isTranslucentBackground() ? 0 : -1728053248).setSwipeThreshold(0.5f).addListener(this).setEdgeOnly(false).setAnimDuration(300);
    }

    public boolean shouldBlockSwipe(MotionEvent event) {
        return false;
    }

    @Override
    protected void onDestroy() {
        SwipeBackManager.onDestroy(this);
        if (this.swipeBackHelper != null) {
            this.swipeBackHelper.removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackManager.onPostCreate(this);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        // Only the first call creates and registers the watcher, so later calls do not add
        // duplicate listeners.
        if (this.swipeBackHelper == null) {
            this.swipeBackHelper = new KeyboardHeightWatcher(this);
            this.swipeBackHelper.addListener(this);
        }
    }

    @Override
    public void onShown(int keyboardHeight) {
        ScreenDimens.setSoftKeyboardHeight(this, keyboardHeight);
    }

    @Override
    public void onHidden() {
    }
}

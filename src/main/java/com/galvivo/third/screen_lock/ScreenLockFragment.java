/*
 * Minimal lock-screen content fragment that inflates fragment_screen_lock and gives every screen
 * listener callback an empty body, so the events ScreenLockActivity forwards to it are accepted
 * and ignored.
 */
package com.galvivo.third.screen_lock;

import com.galvivo.base.BaseFragment;
import com.galvivo.third.R;

import screen.ScreenListener;

public class ScreenLockFragment extends BaseFragment implements ScreenListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_screen_lock;
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    public void onLockStateChanged(boolean isLock) {

    }

    @Override
    public void onScreenOn() {
    }

    @Override
    public void onScreenOff() {

    }
}

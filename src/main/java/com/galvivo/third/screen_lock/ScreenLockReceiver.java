/*
 * Handles battery, user-present and screen-off broadcasts for the lock screen. A battery change
 * builds a mode 10 ScreenState the same way BatteryChangeReceiver does, stores it in
 * ScreenLocks.state and also posts it, so a showing ScreenLockActivity rebinds its battery view.
 * User-present and screen-off record their action in ScreenLocks.userPresentAction, and screen-off
 * also asks ScreenLockService to start the lock activity.
 */
package com.galvivo.third.screen_lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.galvivo.third.R;

import screen.ScreenLocks;
import screen.ScreenState;

import app.common.AppContext;

import org.greenrobot.eventbus.EventBus;

public class ScreenLockReceiver extends BroadcastReceiver {

    /**
     * Because the label is kept in a field, a status that matches no case keeps the previous
     * label.
     */
    private String statusText = AppContext.getString(R.string.battery_status_default);

    /**
     * Does nothing; for user-present, onReceive only updates ScreenLocks.userPresentAction.
     */
    private void handleUserPresent(Intent intent) {}


    private void handleScreenOff(Intent intent) {
        ScreenLockService.startActivity();
    }

    private void updateBatteryStatus(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // event mode 10: battery status
        ScreenState batteryStatus = new ScreenState(10);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int max = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Example: a level of 80 on a scale of 100 gives 0.8. The float division turns a scale of
        // 0 into infinity or NaN instead of throwing.
        batteryStatus.ratio = (float) level / max;
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusText = AppContext.getString(R.string.battery_charging);
                batteryStatus.state = 1;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                statusText = AppContext.getString(R.string.battery_full);
                batteryStatus.state = 0;
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statusText = AppContext.getString(R.string.battery_not_charging);
                batteryStatus.state = 0;
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                statusText = AppContext.getString(R.string.battery_discharging);
                batteryStatus.state = 0;
                break;
        }
        batteryStatus.name = statusText;
        ScreenLocks.state = batteryStatus;
        // The state is stored before it is posted, so an activity created after this event still
        // picks it up in onCreate.
        EventBus.getDefault().post(batteryStatus);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The three action checks are independent ifs, and a broadcast matches at most one of
        // them.
        if (intent.getAction() == Intent.ACTION_BATTERY_CHANGED) {
            updateBatteryStatus(intent);
        }
        if (intent.getAction() == Intent.ACTION_USER_PRESENT) {
            ScreenLocks.userPresentAction = Intent.ACTION_USER_PRESENT;
            handleUserPresent(intent);
        }
        if (intent.getAction() == Intent.ACTION_SCREEN_OFF) {
            ScreenLocks.userPresentAction = Intent.ACTION_SCREEN_OFF;
            handleScreenOff(intent);
        }
    }
}

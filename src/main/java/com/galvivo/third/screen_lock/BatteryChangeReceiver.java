/*
 * Turns a battery-changed broadcast into a mode 10 ScreenState that holds the charge ratio, a
 * charging flag and a status label, then stores it in ScreenLocks.state. ScreenLockActivity reads
 * that state in onCreate. Unlike ScreenLockReceiver, this receiver posts no event.
 */
package com.galvivo.third.screen_lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.galvivo.third.R;

import java.util.Objects;

import screen.ScreenLocks;
import screen.ScreenState;

import app.common.AppContext;

public class BatteryChangeReceiver extends BroadcastReceiver {
    /**
     * Because the label is kept in a field, a status that matches no case reuses the label from
     * the previous broadcast, or this default on the first one.
     */
    private String statusText = AppContext.getString(R.string.battery_status_default);

    private void updateBatteryStatus(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        // event mode 10: battery status
        ScreenState batteryStatus = new ScreenState(10);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int max = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The division is in float: a level of 45 on a scale of 100 gives 0.45, and a scale of 0
        // yields infinity or NaN rather than an exception.
        batteryStatus.ratio = (float) level / max;

        // Only charging sets state to 1. A status matching no case leaves state as the ScreenState
        // constructor set it.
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
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Objects.equals tolerates a null action.
        if (Objects.equals(intent.getAction(), Intent.ACTION_BATTERY_CHANGED)) {
            updateBatteryStatus(intent);
        }
    }
}

/*
 * Polls DeviceIdStore for a device id, reposting itself every interval until one is found, then
 * saves it through the store's storage and stops.
 */
package app.task;

import device.DeviceIdStore;

import util.ErrorLogger;

import android.os.Handler;
import android.text.TextUtils;

/**
 * 定时获取did任务
 *
 */
public class DeviceIdTask extends DelayedTask {
    DeviceIdTask(Handler handler, long delay, long interval) {
        super(handler, delay, interval);
    }

    @Override
    public void run() {
        String did = DeviceIdStore.getInstance().getDeviceId();
        // An empty, null or "0" id counts as not ready; with the manager's 15000 ms interval, the
        // check reruns every 15 seconds.
        if (TextUtils.isEmpty(did) || "0".equals(did)) {
            scheduleAfter(getInterval());
            ErrorLogger.log("[DeviceIdTask] did is null, continue check.");
            return;
        }
        DeviceIdStore.getStorage().saveDeviceId(did);
        ErrorLogger.log("[DeviceIdTask] did is " + did);
    }
}

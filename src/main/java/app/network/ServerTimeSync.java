/*
 * Records the difference between the device clock and a server timestamp given in milliseconds, in
 * whole seconds and in milliseconds. The first sync in a process also saves both gaps and the
 * server time to PrefsStore; later syncs update only the static fields.
 */
package app.network;

import java.util.Date;

import app.device2.PrefsStore;

import app.log2.Logger;

public class ServerTimeSync {

    private static volatile boolean synced = false;
    private static volatile long serverTimeSeconds;
    private static volatile long timeGapSeconds;
    private static volatile long milliSecondGap;
    private static volatile boolean pendingSync = false;

    public static void syncServerTime(long time) {
        // Values below 1,000,000,000 are ignored. A server time of 5,000,000,000 ms becomes
        // 5,000,000 s; with the device clock at 5,000,030,000 ms the gap is 30 s and 30,000 ms.
        if (time < 1000_000_000L) return;
        serverTimeSeconds = time / 1000;
        timeGapSeconds = (System.currentTimeMillis() / 1000) - serverTimeSeconds;
        milliSecondGap = System.currentTimeMillis() - serverTimeSeconds * 1000;
        // The flag is never reset, so later syncs in the same process leave the stored values
        // unchanged.
        if (!synced) {
            synced = true;
            PrefsStore.getInstance().putLong("spKeyTimeSyncGap", timeGapSeconds);
            PrefsStore.getInstance().putLong("spKeyTimeSyncServerTime", serverTimeSeconds);
            PrefsStore.getInstance().putLong("spKeyTimeMilliSecondSyncGap", milliSecondGap);
        }
        pendingSync = false;
        if (Logger.isEnabled()) {
            Logger.debug("updateServerTime", new Date(serverTimeSeconds * 1000).toString());
        }
    }
}

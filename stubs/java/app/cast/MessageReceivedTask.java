// Stand-in for a Google Cast SDK runnable (play-services-cast, not served) that the client callback posts with a device status: the members the in-tree code calls; it passes the status to the client.
package app.cast;

import com.google.android.gms.cast.internal.zzab;

final class MessageReceivedTask implements Runnable {
    final CastClientCallback callback;
    final zzab status;

    MessageReceivedTask(CastClientCallback callback, zzab status) {
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void run() {
        CastClientImpl.onDeviceStatusUpdated(callback.client, status);
    }
}

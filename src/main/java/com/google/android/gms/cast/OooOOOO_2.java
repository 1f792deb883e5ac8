/*
 * Runnable bound to one CastRemoteDisplayLocalService: when run, it logs the service's started
 * flag as read through OooOo0 and, only if that flag is false, logs again and calls stopSelf on
 * the service.
 */
package com.google.android.gms.cast;

final class OooOOOO_2 implements Runnable {


    final CastRemoteDisplayLocalService OooO0OO;

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.OooOOOo(OooO0OO, "onCreate after delay. The local service been started: " + CastRemoteDisplayLocalService.OooOo0(this.OooO0OO));

        // The flag is read a second time here rather than reused from the log line, so a true
        // value leaves the service running with nothing further done.
        if (!CastRemoteDisplayLocalService.OooOo0(this.OooO0OO)) {
            CastRemoteDisplayLocalService.OooOOo0(this.OooO0OO, "The local service has not been been started, stopping it");
            this.OooO0OO.stopSelf();
        }
    }

    OooOOOO_2(CastRemoteDisplayLocalService localService) {
        this.OooO0OO = localService;
    }
}

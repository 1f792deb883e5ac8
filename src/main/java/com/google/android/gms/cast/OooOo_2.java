/*
 * Runnable that defers one call: when run, it passes its stored service and boolean to the static
 * CastRemoteDisplayLocalService.OooOOoo, so that call can be queued and executed later.
 */
package com.google.android.gms.cast;

final class OooOo_2 implements Runnable {


    final CastRemoteDisplayLocalService OooO0Oo;
    final boolean OooO0OO;

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.OooOOoo(OooO0Oo, OooO0OO);
    }

    OooOo_2(CastRemoteDisplayLocalService localService, boolean z) {
        this.OooO0Oo = localService;
        this.OooO0OO = z;
    }
}

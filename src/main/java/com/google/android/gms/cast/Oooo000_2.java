/*
 * Holder whose one final field keeps the CastRemoteDisplayLocalService passed to its constructor.
 */
package com.google.android.gms.cast;

final class Oooo000_2 {

    // The local service
    final CastRemoteDisplayLocalService OooO00o;

    Oooo000_2(CastRemoteDisplayLocalService localService) {
        this.OooO00o = localService;
    }
}

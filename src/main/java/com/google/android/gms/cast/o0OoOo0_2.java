/*
 * Binder that keeps the CastRemoteDisplayLocalService passed to its constructor in a final field.
 */
package com.google.android.gms.cast;

import android.os.Binder;

import androidx.annotation.VisibleForTesting;

@VisibleForTesting
final class o0OoOo0_2 extends Binder {
    final CastRemoteDisplayLocalService OooO0OO;

    o0OoOo0_2(CastRemoteDisplayLocalService service) {
        this.OooO0OO = service;
    }
}

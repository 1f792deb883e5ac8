/*
 * Binding connection used when a CastRemoteDisplayLocalService start is requested: it carries the
 * start arguments and, once bound, hands them with the bound service instance to OooOo0O. Both
 * failure paths, OooOo0O returning false and the service disconnecting, run the same sequence:
 * report a Status to the result callback, set the shared OooOO0O flag to false, then unbind this
 * connection through ConnectionTracker.
 */
package com.google.android.gms.cast;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.common.api.Status;

final class OooOo00_2 implements ServiceConnection {

    final String OooO0OO;
    final CastDevice OooO0Oo;
    final CastRemoteDisplayLocalService.OooO0OO_2 OooO0o0;
    final CastRemoteDisplayLocalService.OooO0O0_2 OooO0o;
    final Context OooO0oO;
    final CastRemoteDisplayLocalService.OooO00o_2 OooO0oo;

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder is cast to o0OoOo0_2, so a binder of any other class throws
        // ClassCastException here; this connection itself is passed along with the six stored
        // values.
        if (!CastRemoteDisplayLocalService.OooOo0O(((o0OoOo0_2) iBinder).OooO0OO, this.OooO0OO, this.OooO0Oo, this.OooO0o0, this.OooO0o, this.OooO0oO, this, this.OooO0oo)) {
            CastRemoteDisplayLocalService.OooO0oo().logError("Connected but unable to get the service instance");
            // Code 2200 marks this failure, distinct from 2201 used on disconnect, so the result
            // callback can tell the two paths apart.
            this.OooO0oo.OooO0O0(new Status(2200));
            CastRemoteDisplayLocalService.OooOO0O().set(false);
            // ConnectionTracker throws IllegalArgumentException when this connection is no longer
            // bound; catching it lets cleanup finish quietly if the binding is already gone.
            try {
                com.google.android.gms.common.stats.ConnectionTracker.getInstance().unbindService(this.OooO0oO, this);
            } catch (IllegalArgumentException e) {
                CastRemoteDisplayLocalService.OooO0oo().logDebug("No need to unbind service, already unbound");
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        CastRemoteDisplayLocalService.OooO0oo().logDebug("onServiceDisconnected");
        // Unlike onServiceConnected, this path has no condition: every disconnect reports 2201,
        // clears the flag and then unbinds, in that order.
        this.OooO0oo.OooO0O0(new Status(2201, "Service Disconnected"));
        CastRemoteDisplayLocalService.OooOO0O().set(false);
        try {
            com.google.android.gms.common.stats.ConnectionTracker.getInstance().unbindService(this.OooO0oO, this);
        } catch (IllegalArgumentException e) {
            CastRemoteDisplayLocalService.OooO0oo().logDebug("No need to unbind service, already unbound");
        }
    }

    /**
     * The six arguments are stored as given and read only inside the two callbacks above.
     */
    OooOo00_2(String str, CastDevice castDevice, CastRemoteDisplayLocalService.OooO0OO_2 displayCallbacks, CastRemoteDisplayLocalService.OooO0O0_2 statusCallbacks, Context context, CastRemoteDisplayLocalService.OooO00o_2 onResultCallback) {
        this.OooO0OO = str;
        this.OooO0Oo = castDevice;
        this.OooO0o0 = displayCallbacks;
        this.OooO0o = statusCallbacks;
        this.OooO0oO = context;
        this.OooO0oo = onResultCallback;
    }
}

/*
 * Receiving side of the session callbacks. Transaction 1 reads a status int, passes the parcel to
 * o0000O0_2.OooO0O0, then calls onStatusChanged; every other code returns false, unhandled.
 */
package com.google.android.gms.internal.cast;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteDisplaySessionCallbacksStub extends o00oO0o_2 implements RemoteDisplaySessionCallbacks {
    public RemoteDisplaySessionCallbacksStub() {
        super("com.google.android.gms.cast.remote_display.ICastRemoteDisplaySessionCallbacks");
    }

    @Override
    protected final boolean OooOOOo(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        int readInt = data.readInt();
        o0000O0_2.OooO0O0(data);
        onStatusChanged(readInt);
        return true;
    }
}

package com.google.android.gms.internal.cast;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteDisplaySessionCallbacksStub extends BaseStub implements RemoteDisplaySessionCallbacks {
    public RemoteDisplaySessionCallbacksStub() {
        super("com.google.android.gms.cast.remote_display.ICastRemoteDisplaySessionCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        int readInt = data.readInt();
        ParcelHelper.enforceNoDataAvail(data);
        onStatusChanged(readInt);
        return true;
    }
}

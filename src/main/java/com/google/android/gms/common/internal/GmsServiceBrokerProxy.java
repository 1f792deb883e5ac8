/*
 * Client-side proxy that packs a getService call into a Parcel, sends it through the wrapped
 * IBinder as transaction 46, then rethrows any exception carried in the reply.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Nullable;

final class GmsServiceBrokerProxy implements IGmsServiceBroker {
    private final IBinder remote;

    GmsServiceBrokerProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override // GmsServiceInterfaces.IGmsServiceBroker
    public final void getService(IGmsCallbacks callbacks, @Nullable GetServiceRequest getServiceRequest) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
            // A null callbacks object is written as a null binder rather than failing.
            obtain.writeStrongBinder(callbacks != null ? callbacks.asBinder() : null);
            if (getServiceRequest != null) {
                // The 1 or 0 flag tells the reader whether a request body follows.
                obtain.writeInt(1);
                zzm.zza(getServiceRequest, obtain, 0);
            } else {
                obtain.writeInt(0);
            }
            this.remote.transact(46, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            // Both parcels are recycled in finally, so they go back to the pool even when transact
            // or readException throws.
            obtain2.recycle();
            obtain.recycle();
        }
    }
}

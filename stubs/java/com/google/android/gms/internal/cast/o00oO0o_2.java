/* Stand-in for the Google Cast SDK's binder stub base (play-services-cast, not served): the members its in-tree
   stubs use; each incoming call goes to OooOOOo. */
package com.google.android.gms.internal.cast;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class o00oO0o_2 extends Binder implements IInterface {
    protected o00oO0o_2(String descriptor) {
        if (descriptor != null) {
            attachInterface(this, descriptor);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Handles one call; false leaves it to Binder. */
    protected boolean OooOOOo(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        String descriptor = getInterfaceDescriptor();
        if (descriptor != null) {
            data.enforceInterface(descriptor);
        }
        return OooOOOo(code, data, reply, flags) || super.onTransact(code, data, reply, flags);
    }
}

/* Stand-in for the Google Cast SDK's binder proxy base (play-services-cast, not served): the members its in-tree
   proxies use, sending each call through the remote binder. */
package com.google.android.gms.internal.cast;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class OooO00o_2 implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected OooO00o_2(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A new request parcel that starts with the interface token. */
    protected final Parcel OooOOOo() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends the call and answers the reply, the remote exception already read; the caller recycles it. */
    protected final Parcel OooOo0(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /** Sends the call and waits for it, with no reply value. */
    protected final void OooOo0O(int code, Parcel data) throws RemoteException {
        OooOo0(code, data).recycle();
    }

    /** Sends a one-way call. */
    protected final void o0000Ooo(int code, Parcel data) throws RemoteException {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}

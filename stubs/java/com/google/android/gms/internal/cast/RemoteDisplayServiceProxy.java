// Stand-in for the Google Cast SDK's remote display service binder proxy (play-services-cast, not served): the members the in-tree code calls, plain bodies.
package com.google.android.gms.internal.cast;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public class RemoteDisplayServiceProxy implements IInterface {
    private final IBinder remote;

    public RemoteDisplayServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public void disconnect() throws RemoteException {
    }
}

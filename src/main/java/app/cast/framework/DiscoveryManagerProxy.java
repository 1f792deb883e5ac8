/*
 * Proxy for the IDiscoveryManager descriptor. Its one call sends transaction code 5 with the
 * parcel from OooOOOo through OooOo0 and turns the binder in the returned parcel into an
 * IObjectWrapper.
 */
package app.cast.framework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.OooO00o_2;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class DiscoveryManagerProxy extends OooO00o_2 implements DiscoveryManager {
    DiscoveryManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IDiscoveryManager");
    }

    @Override
    public final IObjectWrapper getDiscoveryManager() throws RemoteException {
        Parcel transactWithReply = OooOo0(5, OooOOOo());
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(transactWithReply.readStrongBinder());
        // The reply is recycled only after the binder has been read from it.
        transactWithReply.recycle();
        return asInterface;
    }
}

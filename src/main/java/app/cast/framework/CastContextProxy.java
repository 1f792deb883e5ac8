/*
 * Client-side proxy that turns each CastContext2 call into a transaction on the wrapped binder
 * under the cast-context descriptor. Each call starts its request parcel from OooOOOo(). Calls
 * without a result are sent through OooOo0O, while calls with a result use OooOo0, read the reply
 * and then recycle it. Manager binders returned by the remote side become the local object when
 * one is found, or a new proxy otherwise.
 */
package app.cast.framework;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.OooO00o_2;
import com.google.android.gms.internal.cast.o0000O0_2;

public final class CastContextProxy extends OooO00o_2 implements CastContext2 {
    /**
     * CastContextStub.asInterface builds one of these when the binder has no matching local
     * interface.
     */
    CastContextProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ICastContext");
    }

    @Override
    public final void setDiscoveryEnabled(boolean z) throws RemoteException {
        Parcel parcel = OooOOOo();
        parcel.writeInt(0);
        OooOo0O(14, parcel);
    }

    @Override
    public final void setAppVisibilityListener(AppVisibilityListener appVisibilityListener) throws RemoteException {
        Parcel parcel = OooOOOo();
        o0000O0_2.OooO0o0(parcel, appVisibilityListener);
        OooOo0O(3, parcel);
    }

    @Override
    public final SessionManagerInterface getSessionManager() throws RemoteException {
        SessionManagerInterface sessionManagerInterface;
        // A null binder in the reply yields null rather than a proxy, so callers must check the
        // result.
        Parcel parcel = OooOo0(5, OooOOOo());
        IBinder readStrongBinder = parcel.readStrongBinder();
        if (readStrongBinder == null) {
            sessionManagerInterface = null;
        } else {
            // queryLocalInterface returns the object itself when the binder lives in this process,
            // which skips a proxy round trip. Otherwise a SessionManagerProxy wraps the binder.
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.cast.framework.ISessionManager");
            sessionManagerInterface = queryLocalInterface instanceof SessionManagerInterface ? (SessionManagerInterface) queryLocalInterface : new SessionManagerProxy(readStrongBinder);
        }
        // The reply is recycled only after the binder has been read from it; recycling first would
        // discard the data before the read.
        parcel.recycle();
        return sessionManagerInterface;
    }

    @Override
    public final DiscoveryManager getDiscoveryManager() throws RemoteException {
        DiscoveryManager discoveryManager;
        Parcel parcel = OooOo0(6, OooOOOo());
        IBinder readStrongBinder = parcel.readStrongBinder();
        if (readStrongBinder == null) {
            discoveryManager = null;
        } else {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.cast.framework.IDiscoveryManager");
            discoveryManager = queryLocalInterface instanceof DiscoveryManager ? (DiscoveryManager) queryLocalInterface : new DiscoveryManagerProxy(readStrongBinder);
        }
        parcel.recycle();
        return discoveryManager;
    }

    @Override
    public final int getCastState() throws RemoteException {
        // Call code 13 answers with a single int, read straight from the reply.
        Parcel parcel = OooOo0(13, OooOOOo());
        int readInt = parcel.readInt();
        parcel.recycle();
        return readInt;
    }
}

/*
 * Client-side proxy for the session manager: each method builds its request parcel from OooOOOo()
 * and sends it under a fixed call code. Adding and removing a listener use codes 2 and 3, with the
 * listener written through o0000O0_2.OooO0o0. The two session getters use codes 1 and 7, convert
 * the returned binder with IObjectWrapper.Stub.asInterface, and recycle the reply afterwards.
 */
package app.cast.framework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.OooO00o_2;
import com.google.android.gms.internal.cast.o0000O0_2;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class SessionManagerProxy extends OooO00o_2 implements SessionManagerInterface {
    SessionManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ISessionManager");
    }

    @Override
    public final void addSessionListener(SessionManagerListener2 sessionManagerListener2) throws RemoteException {
        Parcel parcel = OooOOOo();
        o0000O0_2.OooO0o0(parcel, sessionManagerListener2);
        OooOo0O(2, parcel);
    }

    @Override
    public final void removeSessionListener(SessionManagerListener2 sessionManagerListener2) throws RemoteException {
        Parcel parcel = OooOOOo();
        o0000O0_2.OooO0o0(parcel, sessionManagerListener2);
        OooOo0O(3, parcel);
    }

    @Override
    public final void setSuspendedState(boolean z, boolean z2) throws RemoteException {
        Parcel parcel = OooOOOo();
        parcel.writeInt(1);
        parcel.writeInt(z2 ? 1 : 0);
        OooOo0O(6, parcel);
    }

    @Override
    public final IObjectWrapper getCurrentSession() throws RemoteException {
        Parcel parcel = OooOo0(1, OooOOOo());
        // IObjectWrapper.Stub.asInterface returns null for a null binder, so a reply without a
        // session yields null.
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    @Override
    public final IObjectWrapper getSessionProxy() throws RemoteException {
        // Follows the same pattern as getCurrentSession, but with call code 7.
        Parcel parcel = OooOo0(7, OooOOOo());
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }
}

/*
 * Receiving side for session-proxy calls; it dispatches each call code to a SessionListener method
 * that subclasses implement. Each lifecycle event (starting, started, resuming, ending, ended)
 * carries one Bundle, read with Bundle.CREATOR, and o0000O0_2.OooO0O0 is called on the request
 * before the handler runs. Queries write their answer after the no-exception header, and unknown
 * codes return false without touching the reply.
 */
package app.cast.framework;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.o0000O0_2;
import com.google.android.gms.internal.cast.o00oO0o_2;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class SessionProxyStub extends o00oO0o_2 implements SessionListener {
    public SessionProxyStub() {
        super("com.google.android.gms.cast.framework.ISessionProxy");
    }

    @Override // com.google.android.gms.internal.cast.o00oO0o_2
    protected final boolean OooOOOo(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Code mapping: 1 wrapped session, 2 started, 3 ended, 4 state change with a boolean, 5
        // session time, 6 fixed integer, 7 resuming, 8 ending, 9 starting.
        switch (i) {
            case 1: {
                IObjectWrapper wrappedSession = getWrappedSession();
                // The no-exception header goes first because the caller reads it before any reply
                // data.
                parcel2.writeNoException();
                o0000O0_2.OooO0o0(parcel2, wrappedSession);
                return true;
            }
            case 2: {
                Bundle bundle = (Bundle) o0000O0_2.OooO00o(parcel, Bundle.CREATOR);
                o0000O0_2.OooO0O0(parcel);
                onSessionStarted(bundle);
                parcel2.writeNoException();
                return true;
            }
            case 3: {
                Bundle bundle = (Bundle) o0000O0_2.OooO00o(parcel, Bundle.CREATOR);
                o0000O0_2.OooO0O0(parcel);
                onSessionEnded(bundle);
                parcel2.writeNoException();
                return true;
            }
            case 4: {
                // The boolean is read with o0000O0_2.OooO0o, the same helper that SessionProxy
                // uses for boolean replies.
                boolean z = o0000O0_2.OooO0o(parcel);
                o0000O0_2.OooO0O0(parcel);
                onSessionStateChanged(z);
                parcel2.writeNoException();
                return true;
            }
            case 5: {
                long sessionTime = getSessionTime();
                parcel2.writeNoException();
                // The time is sent as a long, so the caller must read it with readLong; a read of
                // a different width would misread the reply.
                parcel2.writeLong(sessionTime);
                return true;
            }
            case 6:
                parcel2.writeNoException();
                parcel2.writeInt(12451000);
                return true;
            case 7: {
                Bundle bundle = (Bundle) o0000O0_2.OooO00o(parcel, Bundle.CREATOR);
                o0000O0_2.OooO0O0(parcel);
                onSessionResuming(bundle);
                parcel2.writeNoException();
                return true;
            }
            case 8: {
                Bundle bundle = (Bundle) o0000O0_2.OooO00o(parcel, Bundle.CREATOR);
                o0000O0_2.OooO0O0(parcel);
                onSessionEnding(bundle);
                parcel2.writeNoException();
                return true;
            }
            case 9: {
                Bundle bundle = (Bundle) o0000O0_2.OooO00o(parcel, Bundle.CREATOR);
                o0000O0_2.OooO0O0(parcel);
                onSessionStarting(bundle);
                parcel2.writeNoException();
                return true;
            }
            default:
                return false;
        }
    }
}

/*
 * Binder stub that decodes incoming session manager transactions and calls the matching
 * SessionManagerListener2 method on a subclass. The descriptor string goes to the o00oO0o_2
 * superclass, and OooOOOo receives the transaction code, the request parcel and the reply parcel.
 * Codes 2 to 10 read a strong binder, turn it into an IObjectWrapper and read any extra argument
 * in order. They then call o0000O0_2.OooO0O0 on the request before invoking the callback and
 * writing a no-exception reply. Code 1 returns the subclass's wrapped object and code 11 returns a
 * fixed integer.
 */
package app.cast.framework;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.o0000O0_2;
import com.google.android.gms.internal.cast.o00oO0o_2;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class SessionManagerListenerStub extends o00oO0o_2 implements SessionManagerListener2 {
    public SessionManagerListenerStub() {
        super("com.google.android.gms.cast.framework.ISessionManagerListener");
    }

    @Override
    protected final boolean OooOOOo(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Argument reads must follow the sender's write order exactly: code 3, for example, reads
        // the binder and then a string, and swapping these reads would misparse the parcel.
        switch (i) {
            case 1: {
                // The reply carries the no-exception header first, then the wrapper, which is
                // written by o0000O0_2.OooO0o0.
                IObjectWrapper wrappedObject = getWrappedObject();
                parcel2.writeNoException();
                o0000O0_2.OooO0o0(parcel2, wrappedObject);
                return true;
            }
            case 2: {
                IObjectWrapper session = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                // Called after every argument is read and before the callback, as in each case
                // below.
                o0000O0_2.OooO0O0(parcel);
                onSessionStarting(session);
                // The header is written only after the callback returns; a RemoteException from
                // the callback propagates out of OooOOOo before any reply is written here.
                parcel2.writeNoException();
                return true;
            }
            case 3: {
                IObjectWrapper session = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                String str = parcel.readString();
                o0000O0_2.OooO0O0(parcel);
                onSessionStarted(session, str);
                parcel2.writeNoException();
                return true;
            }
            case 4: {
                IObjectWrapper session = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                // Codes 4, 6, 9 and 10 each read one int after the binder and pass it on
                // unchanged.
                int readInt = parcel.readInt();
                o0000O0_2.OooO0O0(parcel);
                onSessionStartFailed(session, readInt);
                parcel2.writeNoException();
                return true;
            }
            case 5: {
                IObjectWrapper session = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                o0000O0_2.OooO0O0(parcel);
                onSessionEnding(session);
                parcel2.writeNoException();
                return true;
            }
            case 6: {
                IObjectWrapper session = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                int readInt = parcel.readInt();
                o0000O0_2.OooO0O0(parcel);
                onSessionEnded(session, readInt);
                parcel2.writeNoException();
                return true;
            }
            case 7: {
                IObjectWrapper session = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                String str = parcel.readString();
                o0000O0_2.OooO0O0(parcel);
                onSessionResuming(session, str);
                parcel2.writeNoException();
                return true;
            }
            case 8: {
                IObjectWrapper session = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                // The was-suspended flag is read through the helper rather than as a raw int.
                boolean z = o0000O0_2.OooO0o(parcel);
                o0000O0_2.OooO0O0(parcel);
                onSessionResumed(session, z);
                parcel2.writeNoException();
                return true;
            }
            case 9: {
                IObjectWrapper session = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                int readInt = parcel.readInt();
                o0000O0_2.OooO0O0(parcel);
                onSessionResumeFailed(session, readInt);
                parcel2.writeNoException();
                return true;
            }
            case 10: {
                IObjectWrapper session = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                int readInt = parcel.readInt();
                o0000O0_2.OooO0O0(parcel);
                onSessionSuspended(session, readInt);
                parcel2.writeNoException();
                return true;
            }
            case 11:
                parcel2.writeNoException();
                // Code 11 ignores the request and answers with the constant 12451000 after the
                // header.
                parcel2.writeInt(12451000);
                return true;
            // Unknown codes return false, so this method leaves the transaction unhandled.
            default:
                return false;
        }
    }
}

/*
 * Binder stub that decodes session provider transactions into SessionProvider2 calls on a subclass
 * and writes the replies. Code 1 reads a string and returns the wrapped session, and code 2
 * returns the connection state as an int. Code 3 returns the id string, code 4 returns a fixed
 * integer, and any other code returns false.
 */
package app.cast.framework;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.o0000O0_2;
import com.google.android.gms.internal.cast.o00oO0o_2;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class SessionProviderStub extends o00oO0o_2 implements SessionProvider2 {
    public SessionProviderStub() {
        super("com.google.android.gms.cast.framework.ISessionProvider");
    }

    @Override
    protected final boolean OooOOOo(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // The nested branches work out as follows: code 3 fails the i != 3 test and lands in the
        // last else, while code 5 passes both tests and returns false.
        if (i == 1) {
            String str = parcel.readString();
            o0000O0_2.OooO0O0(parcel);
            IObjectWrapper session = getSession(str);
            parcel2.writeNoException();
            o0000O0_2.OooO0o0(parcel2, session);
            return true;
        } else if (i == 2) {
            boolean isConnected = isConnected();
            parcel2.writeNoException();
            // Written as 1 for true and 0 for false.
            parcel2.writeInt(isConnected ? 1 : 0);
            return true;
        } else if (i != 3) {
            if (i != 4) {
                return false;
            }
            parcel2.writeNoException();
            parcel2.writeInt(12451000);
            return true;
        } else {
            String sessionId = getSessionId();
            parcel2.writeNoException();
            parcel2.writeString(sessionId);
            return true;
        }
    }
}

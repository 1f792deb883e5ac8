/*
 * Receives calls under the connection-controller descriptor and dispatches each call code to the
 * matching CastConnectionController method, which subclasses implement. Arguments are read from
 * the request parcel in the order the caller wrote them, and o0000O0_2.OooO0O0 is called on that
 * parcel before the method runs. The reply carries only the no-exception header, except for code
 * 5, which adds a fixed integer.
 */
package app.cast.framework;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.internal.cast.o0000O0_2;
import com.google.android.gms.internal.cast.o00oO0o_2;

public abstract class CastConnectionControllerStub extends o00oO0o_2 implements CastConnectionController {
    public CastConnectionControllerStub() {
        super("com.google.android.gms.cast.framework.ICastConnectionController");
    }

    @Override // com.google.android.gms.internal.cast.o00oO0o_2
    protected final boolean OooOOOo(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Code mapping: 1 connect, 2 launch, 3 leave, 4 disconnect, 5 fixed integer. Any other
        // code returns false without writing a reply.
        if (i == 1) {
            // The reads must match the caller's write order, application id first and then session
            // id. Swapping them would silently pass each value as the other.
            String applicationId = parcel.readString();
            String sessionId = parcel.readString();
            o0000O0_2.OooO0O0(parcel);
            connectToApplication(applicationId, sessionId);
            parcel2.writeNoException();
        } else if (i == 2) {
            String applicationId = parcel.readString();
            // LaunchOptions is read through LaunchOptions.CREATOR, so its parceled form must come
            // directly after the application id.
            LaunchOptions options = (LaunchOptions) o0000O0_2.OooO00o(parcel, LaunchOptions.CREATOR);
            o0000O0_2.OooO0O0(parcel);
            launchApplication(applicationId, options);
            parcel2.writeNoException();
        } else if (i == 3) {
            String sessionId = parcel.readString();
            o0000O0_2.OooO0O0(parcel);
            leaveApplication(sessionId);
            parcel2.writeNoException();
        } else if (i == 4) {
            int reason = parcel.readInt();
            o0000O0_2.OooO0O0(parcel);
            disconnectWithReason(reason);
            parcel2.writeNoException();
        } else if (i != 5) {
            return false;
        } else {
            parcel2.writeNoException();
            parcel2.writeInt(12451000);
        }
        return true;
    }
}

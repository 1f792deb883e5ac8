/*
 * Client-side binder proxy for the ICastSession descriptor that turns each CastClientCallbacks
 * call into a transaction. Each method takes a fresh parcel from OooOOOo, writes its arguments in
 * a fixed order and hands the parcel, with a per-method transaction code, to OooOo0O, reading no
 * reply. The codes run from 1 for onConnected to 6 for onApplicationStatusChanged. Both the codes
 * and the write order must match what the receiving side decodes.
 */
package app.cast.framework;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.cast.OooO00o_2;
import com.google.android.gms.internal.cast.o0000O0_2;

public final class CastSessionProxy extends OooO00o_2 implements CastClientCallbacks {
    CastSessionProxy(IBinder iBinder) {
        // Same descriptor string that CastSessionStub passes to its superclass and looks up in
        // asInterface.
        super(iBinder, "com.google.android.gms.cast.framework.ICastSession");
    }

    @Override
    public final void onConnectionSuspended(int i) throws RemoteException {
        Parcel obtainParcel = OooOOOo();
        obtainParcel.writeInt(i);
        OooOo0O(2, obtainParcel);
    }

    @Override
    public final void onDisconnected(int i) throws RemoteException {
        Parcel obtainParcel = OooOOOo();
        obtainParcel.writeInt(i);
        OooOo0O(5, obtainParcel);
    }

    @Override
    public final void onConnected(Bundle bundle) throws RemoteException {
        Parcel obtainParcel = OooOOOo();
        // The bundle argument is not sent; a null parcelable is written instead
        o0000O0_2.OooO0OO(obtainParcel, null);
        OooOo0O(1, obtainParcel);
    }

    @Override
    public final void onApplicationStatusChanged(boolean z, int i) throws RemoteException {
        Parcel obtainParcel = OooOOOo();
        // The int status argument is written after the boolean.
        obtainParcel.writeInt(z ? 1 : 0);
        obtainParcel.writeInt(i);
        OooOo0O(6, obtainParcel);
    }

    @Override
    public final void onApplicationConnected(ApplicationMetadata applicationMetadata, String firstString, String secondString, boolean z) throws RemoteException {
        Parcel obtainParcel = OooOOOo();
        // Metadata, both strings, then the flag as 1 or 0: four values, in the order the receiver
        // reads them.
        o0000O0_2.OooO0OO(obtainParcel, applicationMetadata);
        obtainParcel.writeString(firstString);
        obtainParcel.writeString(secondString);
        obtainParcel.writeInt(z ? 1 : 0);
        OooOo0O(4, obtainParcel);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) throws RemoteException {
        Parcel obtainParcel = OooOOOo();
        o0000O0_2.OooO0OO(obtainParcel, connectionResult);
        OooOo0O(3, obtainParcel);
    }
}

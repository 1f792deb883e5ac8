/*
 * Client-side proxy for a single session over a binder. Setters write one int and send it without
 * reading a reply. Getters send an empty request, read one value from the reply and recycle the
 * parcel before returning. Booleans are read through o0000O0_2.OooO0o, ints through readInt, and
 * the device arrives as a binder converted with IObjectWrapper.Stub.asInterface.
 */
package app.cast.framework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.OooO00o_2;
import com.google.android.gms.internal.cast.o0000O0_2;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Call codes in use: 1 device, 5 connected, 6 muted, 9 active, 12 volume step, 13 recovery state,
 * 15 set volume, 17 max volume, 18 volume. Each must match the numbering on the receiving side.
 */
public final class SessionProxy extends OooO00o_2 implements SessionInterface {
    SessionProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ISession");
    }

    @Override
    public final void setVolume(int i) throws RemoteException {
        Parcel parcel = OooOOOo();
        parcel.writeInt(i);
        OooOo0O(15, parcel);
    }

    @Override
    public final void setVolumeStep(int i) throws RemoteException {
        Parcel parcel = OooOOOo();
        parcel.writeInt(i);
        OooOo0O(12, parcel);
    }

    @Override
    public final void setRecoveryState(int i) throws RemoteException {
        Parcel parcel = OooOOOo();
        parcel.writeInt(i);
        OooOo0O(13, parcel);
    }

    @Override
    public final IObjectWrapper getDevice() throws RemoteException {
        Parcel parcel = OooOo0(1, OooOOOo());
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    @Override
    public final boolean isMuted() throws RemoteException {
        Parcel parcel = OooOo0(6, OooOOOo());
        // The value is read before recycle, since a recycled parcel no longer holds the reply
        // data.
        boolean result = o0000O0_2.OooO0o(parcel);
        parcel.recycle();
        return result;
    }

    @Override
    public final boolean isActive() throws RemoteException {
        Parcel parcel = OooOo0(9, OooOOOo());
        boolean result = o0000O0_2.OooO0o(parcel);
        parcel.recycle();
        return result;
    }

    @Override
    public final boolean isConnected() throws RemoteException {
        Parcel parcel = OooOo0(5, OooOOOo());
        boolean result = o0000O0_2.OooO0o(parcel);
        parcel.recycle();
        return result;
    }

    @Override
    public final int getMaxVolume() throws RemoteException {
        // Codes 17 and 18 both return raw ints, with no range check applied here.
        Parcel parcel = OooOo0(17, OooOOOo());
        int readInt = parcel.readInt();
        parcel.recycle();
        return readInt;
    }

    @Override
    public final int getVolume() throws RemoteException {
        Parcel parcel = OooOo0(18, OooOOOo());
        int readInt = parcel.readInt();
        parcel.recycle();
        return readInt;
    }
}

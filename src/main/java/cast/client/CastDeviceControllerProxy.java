/*
 * Client-side proxy for the ICastDeviceController binder. Each method gets a Parcel from OooOOOo,
 * writes its arguments in order, and sends the Parcel with o0000Ooo under a fixed transaction
 * code. Methods with no arguments send the Parcel with nothing added. registerListener passes a
 * CastDeviceControllerListener, and its stub receives the remote callbacks.
 */
package cast.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.zzbu;
import com.google.android.gms.internal.cast.OooO00o_2;
import com.google.android.gms.internal.cast.o0000O0_2;

public final class CastDeviceControllerProxy extends OooO00o_2 {
    /**
     * Package-private, so only code in cast.client can wrap a binder with this proxy.
     */
    CastDeviceControllerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.internal.ICastDeviceController");
    }

    public final void disconnect() throws RemoteException {
        o0000Ooo(1, OooOOOo());
    }

    public final void launchApp(String appId, LaunchOptions options) throws RemoteException {
        Parcel parcel = OooOOOo();
        parcel.writeString(appId);
        // The options are written after the app id through o0000O0_2.OooO0OO. The receiver reads
        // by position, so this order must match what code 13 expects.
        o0000O0_2.OooO0OO(parcel, options);
        o0000Ooo(13, parcel);
    }

    public final void stopSession() throws RemoteException {
        o0000Ooo(17, OooOOOo());
    }

    public final void sendCustomMessage(String namespace, String message, zzbu options) throws RemoteException {
        Parcel parcel = OooOOOo();
        parcel.writeString(namespace);
        parcel.writeString(message);
        o0000O0_2.OooO0OO(parcel, options);
        o0000Ooo(14, parcel);
    }

    public final void leaveApplication(String appId) throws RemoteException {
        Parcel parcel = OooOOOo();
        parcel.writeString(appId);
        o0000Ooo(12, parcel);
    }

    public final void setVolume(boolean muted, double volume, boolean sync) throws RemoteException {
        Parcel parcel = OooOOOo();
        // Booleans are written as ints, 1 for true and 0 for false. For example, muted=true,
        // volume=0.5, sync=false writes 1, then 0.5, then 0.
        parcel.writeInt(muted ? 1 : 0);
        parcel.writeDouble(volume);
        parcel.writeInt(sync ? 1 : 0);
        o0000Ooo(8, parcel);
    }

    public final void registerListener(CastDeviceControllerListener listener) throws RemoteException {
        Parcel parcel = OooOOOo();
        o0000O0_2.OooO0o0(parcel, listener);
        // Code 18 registers the listener; removeAllListeners uses code 19.
        o0000Ooo(18, parcel);
    }

    public final void joinChannel(String namespace) throws RemoteException {
        Parcel parcel = OooOOOo();
        parcel.writeString(namespace);
        o0000Ooo(5, parcel);
    }

    public final void sendTimedMessage(String namespace, String message, long timeout) throws RemoteException {
        Parcel parcel = OooOOOo();
        parcel.writeString(namespace);
        parcel.writeString(message);
        parcel.writeLong(timeout);
        o0000Ooo(9, parcel);
    }

    public final void removeChannel(String namespace) throws RemoteException {
        Parcel parcel = OooOOOo();
        parcel.writeString(namespace);
        o0000Ooo(11, parcel);
    }

    public final void removeAllListeners() throws RemoteException {
        o0000Ooo(19, OooOOOo());
    }
}

/*
 * Client-side proxy for the ICastService binder. Its three methods share one layout: a
 * BundleListener written with o0000O0_2.OooO0o0, then the namespace array, sent under code 6, 5 or
 * 7. Only the code tells subscribe, unsubscribe and remove apart, so swapping codes changes the
 * operation without any error.
 */
package cast.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.OooO00o_2;
import com.google.android.gms.internal.cast.o0000O0_2;

public final class CastServiceProxy extends OooO00o_2 {
    CastServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.internal.ICastService");
    }

    public final void subscribeNamespaces(BundleListener listener, String[] namespaces) throws RemoteException {
        Parcel parcel = OooOOOo();
        o0000O0_2.OooO0o0(parcel, listener);
        parcel.writeStringArray(namespaces);
        o0000Ooo(6, parcel);
    }

    public final void unsubscribeNamespaces(BundleListener listener, String[] namespaces) throws RemoteException {
        Parcel parcel = OooOOOo();
        o0000O0_2.OooO0o0(parcel, listener);
        parcel.writeStringArray(namespaces);
        o0000Ooo(5, parcel);
    }

    public final void removeNamespaces(BundleListener listener, String[] namespaces) throws RemoteException {
        Parcel parcel = OooOOOo();
        o0000O0_2.OooO0o0(parcel, listener);
        parcel.writeStringArray(namespaces);
        o0000Ooo(7, parcel);
    }
}

/*
 * Implements MediaRouterCallback over an IBinder. Each event method takes a Parcel from OooOOOo,
 * writes its arguments and passes it to OooOo0O with a fixed transaction code. getCount instead
 * uses OooOo0 and reads an int back from the reply.
 */
package com.google.android.gms.internal.cast;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MediaRouterCallbackProxy extends OooO00o_2 implements MediaRouterCallback {
    MediaRouterCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.internal.IMediaRouterCallback");
    }

    @Override // com.google.android.gms.internal.cast.MediaRouterCallback
    public final int getCount() throws RemoteException {
        // Code 7 is the only call here that reads a reply, and the reply is recycled right after
        // its int is read, so the value must be read first.
        Parcel reply = OooOo0(7, OooOOOo());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override // com.google.android.gms.internal.cast.MediaRouterCallback
    public final void onRouteSelected(String str, Bundle bundle) throws RemoteException {
        Parcel data = OooOOOo();
        data.writeString(str);
        // The string is written before the Bundle, and the receiver reads fields in this same
        // order, so reordering these writes would break decoding.
        o0000O0_2.OooO0OO(data, bundle);
        OooOo0O(4, data);
    }

    @Override // com.google.android.gms.internal.cast.MediaRouterCallback
    public final void onRouteRemoved(String str, Bundle bundle) throws RemoteException {
        Parcel data = OooOOOo();
        data.writeString(str);
        o0000O0_2.OooO0OO(data, bundle);
        OooOo0O(3, data);
    }

    @Override // com.google.android.gms.internal.cast.MediaRouterCallback
    public final void onRouteChanged(String str, Bundle bundle) throws RemoteException {
        Parcel data = OooOOOo();
        data.writeString(str);
        o0000O0_2.OooO0OO(data, bundle);
        OooOo0O(2, data);
    }

    @Override // com.google.android.gms.internal.cast.MediaRouterCallback
    public final void onRouteAdded(String str, Bundle bundle) throws RemoteException {
        Parcel data = OooOOOo();
        data.writeString(str);
        o0000O0_2.OooO0OO(data, bundle);
        OooOo0O(1, data);
    }

    @Override // com.google.android.gms.internal.cast.MediaRouterCallback
    public final void onRouteStatusChanged(String str, Bundle bundle, int i) throws RemoteException {
        // Each event has its own code: added 1, changed 2, removed 3, selected 4, status 6 and
        // details 8. The status int is written after the Bundle.
        Parcel data = OooOOOo();
        data.writeString(str);
        o0000O0_2.OooO0OO(data, bundle);
        data.writeInt(i);
        OooOo0O(6, data);
    }

    @Override // com.google.android.gms.internal.cast.MediaRouterCallback
    public final void onRouteDetailsChanged(String str, String str2, Bundle bundle) throws RemoteException {
        Parcel data = OooOOOo();
        data.writeString(str);
        data.writeString(str2);
        o0000O0_2.OooO0OO(data, bundle);
        OooOo0O(8, data);
    }
}

package com.google.android.gms.internal.cast;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MediaRouterCallbackProxy extends BaseProxy implements MediaRouterCallback {
    MediaRouterCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.internal.IMediaRouterCallback");
    }

    @Override // com.google.android.gms.internal.cast.MediaRouterCallback
    public final int getCount() throws RemoteException {
        Parcel reply = transactAndReadReply(7, obtainData());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override // com.google.android.gms.internal.cast.MediaRouterCallback
    public final void onRouteSelected(String str, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(str);
        ParcelHelper.writeNullableParcelable(data, bundle);
        transactVoid(4, data);
    }

    @Override // com.google.android.gms.internal.cast.MediaRouterCallback
    public final void onRouteRemoved(String str, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(str);
        ParcelHelper.writeNullableParcelable(data, bundle);
        transactVoid(3, data);
    }

    @Override // com.google.android.gms.internal.cast.MediaRouterCallback
    public final void onRouteChanged(String str, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(str);
        ParcelHelper.writeNullableParcelable(data, bundle);
        transactVoid(2, data);
    }

    @Override // com.google.android.gms.internal.cast.MediaRouterCallback
    public final void onRouteAdded(String str, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(str);
        ParcelHelper.writeNullableParcelable(data, bundle);
        transactVoid(1, data);
    }

    @Override // com.google.android.gms.internal.cast.MediaRouterCallback
    public final void onRouteStatusChanged(String str, Bundle bundle, int i) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(str);
        ParcelHelper.writeNullableParcelable(data, bundle);
        data.writeInt(i);
        transactVoid(6, data);
    }

    @Override // com.google.android.gms.internal.cast.MediaRouterCallback
    public final void onRouteDetailsChanged(String str, String str2, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(str);
        data.writeString(str2);
        ParcelHelper.writeNullableParcelable(data, bundle);
        transactVoid(8, data);
    }
}

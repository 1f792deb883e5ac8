// Stand-in for a Google Cast SDK service client (play-services-cast, not served): the members the in-tree code calls, plain bodies.
package com.google.android.gms.internal.cast;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public class o00O00OO_2 extends GmsClient {
    public o00O00OO_2(Context context, Looper looper, ClientSettings settings, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        super(context, looper, 0, settings, callbacks, listener);
    }

    @Override
    protected IInterface createServiceInterface(IBinder binder) { return null; }

    @Override
    protected String getServiceDescriptor() { return ""; }

    @Override
    protected String getStartServiceAction() { return ""; }
}

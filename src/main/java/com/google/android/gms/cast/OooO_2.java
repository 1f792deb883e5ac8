/*
 * Client builder for the cast API: buildClient casts the options object to NoOptions, then returns
 * a new o00O00OO_2 built from the context, looper, client settings and both connection callbacks.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.cast.o00O00OO_2;

final class OooO_2 extends com.google.android.gms.common.api.Api.AbstractClientBuilder {

    @Override
    public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings clientSettings, Object o, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // An options object of any other ApiOptions type makes this cast throw ClassCastException
        // before a client is built, while null passes the cast.
        com.google.android.gms.common.api.Api.ApiOptions.NoOptions options = (com.google.android.gms.common.api.Api.ApiOptions.NoOptions) o;
        return new o00O00OO_2(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}

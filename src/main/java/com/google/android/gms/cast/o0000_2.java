/*
 * Builds the Cast API client. It reads the options object, copies its OooO0Oo int into a Bundle
 * under "configuration", and passes that bundle and options.OooO0OO to a new o00O00o0 along with
 * the context, looper, settings and listeners.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.internal.cast.o00O00o0;

final class o0000_2 extends com.google.android.gms.common.api.Api.AbstractClientBuilder {
    @Override
    public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings settings, Object obj, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks callbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener listener) {
        OooO00o_2.OooO00o_3 options = (OooO00o_2.OooO00o_3) obj;
        Bundle bundle = new Bundle();
        bundle.putInt("configuration", options.OooO0Oo);
        return new o00O00o0(context, looper, settings, options.OooO0OO, bundle, null, callbacks, listener);
    }
}

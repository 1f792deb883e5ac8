package com.google.android.gms.cast;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.cast.o00O00OO_2;

/**
 * Builds the client for this API, ignoring the options object apart from the cast.
 */
final class OooO_2 extends com.google.android.gms.common.api.OooO00o_2.OooO00o_3 {

    @Override
    public final com.google.android.gms.common.api.OooO00o_2.OooOO0_2 OooO00o(Context context, Looper looper, o0000OO0.OooO0OO_2 clientSettings, Object o, com.google.android.gms.common.api.OooO0o_2.OooO00o_2 connectionCallbacks, com.google.android.gms.common.api.OooO0o_2.OooO0O0_2 connectionFailedListener) {
        // The cast throws ClassCastException if the caller passes options of another type; the
        // result is not used afterwards.
        com.google.android.gms.common.api.OooO00o_2.OooO0o_2.OooO0OO_2 options = (com.google.android.gms.common.api.OooO00o_2.OooO0o_2.OooO0OO_2) o;
        return new o00O00OO_2(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}

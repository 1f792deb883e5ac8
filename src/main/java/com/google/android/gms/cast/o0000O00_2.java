/*
 * Remote call that pairs the stored client callbacks with the task's completion source in an
 * OooOO0O_2, then hands that object to the connected client's service through o0000O00.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.internal.cast.o00O00OO_2;
import com.google.android.gms.internal.cast.o00O0O00_2;

public final class o0000O00_2 implements com.google.android.gms.common.api.internal.RemoteCall {
    /**
     * Set once in the constructor and read on each accept call.
     */
    public final OooO0O0_2 OooO00o;

    public o0000O00_2(OooO0O0_2 clientCallbacks) {
        this.OooO00o = clientCallbacks;
    }

    @Override
    public final void accept(Object client, Object completionSource) throws RemoteException {
        OooO0O0_2 clientCallbacks = this.OooO00o;
        // Both casts throw ClassCastException if the framework passes objects of other types.
        com.google.android.gms.common.internal.BaseGmsClient castClient = (o00O00OO_2) client;
        com.google.android.gms.tasks.TaskCompletionSource source = (com.google.android.gms.tasks.TaskCompletionSource) completionSource;
        OooOO0O_2 callback = new OooOO0O_2(clientCallbacks, source);
        ((o00O0O00_2) castClient.getService()).o0000O00(callback);
    }
}

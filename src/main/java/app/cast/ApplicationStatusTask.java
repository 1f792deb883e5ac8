/*
 * Runnable that, when run, passes its stored status object and the callback's client to
 * CastClientImpl.onApplicationStatusUpdated, which stores the new status and may notify the
 * listener.
 */
package app.cast;

import com.google.android.gms.cast.internal.zza;

public final class ApplicationStatusTask implements Runnable {

    public final CastClientCallback castClient;
    public final zza status;

    public ApplicationStatusTask(CastClientCallback castClient, zza status) {
        this.castClient = castClient; this.status = status;
    }


    @Override
    public final void run() {
        CastClientCallback castClient = this.castClient;
        zza status = this.status;
        CastClientImpl.onApplicationStatusUpdated(castClient.client, status);
    }

}

/*
 * Carries one application-status update to CastClientImpl.handleApplicationStatus, so that
 * ClientListener can post the update to the client's looper and have it handled there.
 */
package cast.client;

import com.google.android.gms.cast.internal.zza;

final class ApplicationStatusRunnable implements Runnable {
    final CastClientImpl client;
    final zza status;

    ApplicationStatusRunnable(ClientListener listener, CastClientImpl client, zza status) {
        this.client = client;
        this.status = status;
    }

    @Override
    public final void run() {
        CastClientImpl.handleApplicationStatus(client, status);
    }
}

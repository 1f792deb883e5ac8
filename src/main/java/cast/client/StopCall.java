/*
 * RemoteCall that asks the connected service's CastServiceProxy to remove the stored namespace
 * array. The caller's task is completed with the Bundle delivered to StopResultCallback. The first
 * argument must be a CastServiceClient and the second a TaskCompletionSource.
 */
package cast.client;

import android.os.RemoteException;

import com.google.android.gms.common.internal.BaseGmsClient;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.common.api.internal.RemoteCall;

public final class StopCall implements RemoteCall {
    public final CastClient channel;
    public final String[] args;

    public StopCall(final CastClient channel, final String[] args) {
        this.channel = channel;
        this.args = args;
    }

    @Override
    public final void accept(final Object o, final Object o2) throws RemoteException {
        final CastClient channel = this.channel;
        final String[] args = this.args;
        final BaseGmsClient castServiceClient = (CastServiceClient)o;
        final TaskCompletionSource taskCompletionSource = (TaskCompletionSource)o2;
        // The callback is created before the remote call so the service has somewhere to deliver
        // its reply.
        final StopResultCallback stopResultCallback = new StopResultCallback(channel, taskCompletionSource);
        ((CastServiceProxy)castServiceClient.getService()).removeNamespaces(stopResultCallback, args);
    }
}

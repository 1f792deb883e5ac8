/*
 * RemoteCall that, once the connected CastServiceClient is available, asks its CastServiceProxy to
 * unsubscribe the stored namespace array. The caller's task is completed with the Bundle that
 * comes back through LaunchResultCallback. CastClient.requestNamespaces builds it.
 */
package cast.client;

import android.os.RemoteException;

import com.google.android.gms.common.internal.BaseGmsClient;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.common.api.internal.RemoteCall;

public final class LaunchCall implements RemoteCall {
    public final CastClient channel;
    public final String[] args;

    public LaunchCall(final CastClient channel, final String[] args) {
        this.channel = channel;
        this.args = args;
    }

    @Override
    public final void accept(final Object o, final Object o2) throws RemoteException {
        final CastClient channel = this.channel;
        final String[] args = this.args;
        final BaseGmsClient castServiceClient = (CastServiceClient)o;
        final TaskCompletionSource taskCompletionSource = (TaskCompletionSource)o2;
        final LaunchResultCallback launchResultCallback = new LaunchResultCallback(channel, taskCompletionSource);
        ((CastServiceProxy)castServiceClient.getService()).unsubscribeNamespaces(launchResultCallback, args);
    }
}

package cast.client;

import android.os.RemoteException;

import com.google.android.gms.common.internal.OooO0O0_2;

import app.tasks.TaskCompletionSource;

import remote.RemoteCall;

/**
 * Remote call that unsubscribes the given namespaces and completes the task with the returned
 * Bundle.
 */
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
        final OooO0O0_2 castServiceClient = (CastServiceClient)o;
        final TaskCompletionSource taskCompletionSource = (TaskCompletionSource)o2;
        // The callback resolves taskCompletionSource when the service replies; the call itself
        // returns before that.
        final LaunchResultCallback launchResultCallback = new LaunchResultCallback(channel, taskCompletionSource);
        ((CastServiceProxy)castServiceClient.OooOoOO()).unsubscribeNamespaces(launchResultCallback, args);
    }
}

package cast.client;

import android.os.RemoteException;

import com.google.android.gms.common.internal.OooO0O0_2;

import app.tasks.TaskCompletionSource;

import remote.RemoteCall;

/**
 * Remote call that subscribes the given namespaces; the task completes when the service sends back
 * a Bundle.
 */
public final class SessionCall implements RemoteCall
{
    public final CastClient channel;
    public final String[] args;

    public SessionCall(final CastClient channel, final String[] args) {
        this.channel = channel;
        this.args = args;
    }

    @Override
    public final void accept(final Object o, final Object o2) throws RemoteException {
        final CastClient channel = this.channel;
        final String[] args = this.args;
        final OooO0O0_2 castServiceClient = (CastServiceClient)o;
        final TaskCompletionSource taskCompletionSource = (TaskCompletionSource)o2;
        // Completion comes only through this handler, so the task stays pending until the service
        // replies.
        final LaunchResultHandler launchResultHandler = new LaunchResultHandler(channel, taskCompletionSource);
        ((CastServiceProxy)castServiceClient.OooOoOO()).subscribeNamespaces(launchResultHandler, args);
    }
}

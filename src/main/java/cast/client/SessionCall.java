/*
 * RemoteCall that asks the connected service's CastServiceProxy to subscribe the stored namespace
 * array. The caller's task is completed with the Bundle delivered to LaunchResultHandler. The
 * framework supplies the CastServiceClient and the TaskCompletionSource as its two arguments.
 */
package cast.client;

import android.os.RemoteException;

import com.google.android.gms.common.internal.BaseGmsClient;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.common.api.internal.RemoteCall;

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
        final BaseGmsClient castServiceClient = (CastServiceClient)o;
        final TaskCompletionSource taskCompletionSource = (TaskCompletionSource)o2;
        // A RemoteException from the binder call propagates to the framework rather than
        // completing the task here.
        final LaunchResultHandler launchResultHandler = new LaunchResultHandler(channel, taskCompletionSource);
        ((CastServiceProxy)castServiceClient.getService()).subscribeNamespaces(launchResultHandler, args);
    }
}

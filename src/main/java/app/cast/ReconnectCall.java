/*
 * Remote call on the connected client's service proxy. It first registers the owning
 * CastClientImpl's listener key, then calls stopSession, and completes the task with null once
 * both proxy calls return.
 */
package app.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import cast.client.CastDeviceControllerProxy;
import cast.client.ConnectionlessCastClient;

public final class ReconnectCall implements RemoteCall
{
    public final CastClientImpl client;

    public ReconnectCall(CastClientImpl castclientimpl)
    {
        client = castclientimpl;
    }

    @Override
    public final void accept(Object target, Object task) throws RemoteException
    {
        CastClientImpl castclientimpl = client;
        ConnectionlessCastClient connectionlessclient = (ConnectionlessCastClient)target;
        TaskCompletionSource taskcompletionsource = (TaskCompletionSource)task;
        ((CastDeviceControllerProxy)connectionlessclient.getService()).registerListener(castclientimpl.listenerKey);
        ((CastDeviceControllerProxy)connectionlessclient.getService()).stopSession();
        // A RemoteException from either proxy call leaves accept before this line, so the task is
        // completed only when both calls succeed.
        taskcompletionsource.setResult(null);
    }
}

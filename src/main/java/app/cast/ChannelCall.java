/*
 * Remote call that, when run against a connected ConnectionlessCastClient, sends the stored
 * message on the stored namespace through CastClientImpl.sendRequest, which is given the task to
 * complete.
 */
package app.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import cast.client.ConnectionlessCastClient;

public final class ChannelCall implements RemoteCall
{
    public final CastClientImpl client;
    public final String namespace;
    public final String message;

    public ChannelCall(CastClientImpl castclientimpl, String targetId, String namespace, String message)
    {
        client = castclientimpl;
        this.namespace = namespace;
        this.message = message;
    }

    @Override
    public final void accept(Object target, Object task) throws RemoteException
    {
        // Target and task arrive as Object through the RemoteCall interface and are cast to the
        // client and completion-source types here.
        client.sendRequest(null, namespace, message, (ConnectionlessCastClient)target, (TaskCompletionSource)task);
    }
}

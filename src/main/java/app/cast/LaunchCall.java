/*
 * Remote call that asks CastClientImpl.joinApplication to join the application with the stored
 * application id and session id on the connected client. joinApplication receives the task and
 * completes it.
 */
package app.cast;

import android.os.RemoteException;

import com.google.android.gms.cast.zzbu;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import cast.client.ConnectionlessCastClient;

public final class LaunchCall implements RemoteCall
{
    public final CastClientImpl client;
    public final String applicationId;
    public final String sessionId;

    public LaunchCall(CastClientImpl castclientimpl, String applicationId, String sessionId, zzbu options)
    {
        client = castclientimpl;
        this.applicationId = applicationId;
        this.sessionId = sessionId;
    }

    @Override
    public final void accept(Object target, Object task) throws RemoteException
    {
        // Target and task come in as Object from the RemoteCall interface and are cast before they
        // are passed on.
        client.joinApplication(applicationId, sessionId, null, (ConnectionlessCastClient)target, (TaskCompletionSource)task);
    }
}

/*
 * Stateless singleton remote call. It tells the connected client's service proxy to disconnect and
 * then completes the task with a null result.
 */
package app.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import cast.client.CastDeviceControllerProxy;
import cast.client.ConnectionlessCastClient;

public final class StopCall implements RemoteCall
{
    public static final StopCall instance = new StopCall();

    private StopCall()
    {
    }

    @Override
    public final void accept(Object target, Object task) throws RemoteException
    {
        ConnectionlessCastClient connectionlessclient = (ConnectionlessCastClient)target;
        TaskCompletionSource taskcompletionsource = (TaskCompletionSource)task;
        ((CastDeviceControllerProxy)connectionlessclient.getService()).disconnect();
        // Reached only if disconnect returns without throwing a RemoteException.
        taskcompletionsource.setResult(null);
    }
}

/*
 * Stateless singleton remote call. Against the connected client's service proxy, it removes all
 * listeners and then completes the task with true. It keeps no fields, so the single shared
 * instance can serve every caller.
 */
package app.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import cast.client.CastDeviceControllerProxy;
import cast.client.ConnectionlessCastClient;

public final class IsConnectedCall implements RemoteCall
{
    public static final IsConnectedCall instance = new IsConnectedCall();

    private IsConnectedCall()
    {
    }

    @Override
    public final void accept(Object target, Object task) throws RemoteException
    {
        ConnectionlessCastClient connectionlessclient = (ConnectionlessCastClient)target;
        TaskCompletionSource taskcompletionsource = (TaskCompletionSource)task;
        int state = CastClientImpl.INITIAL_STATE;
        ((CastDeviceControllerProxy)connectionlessclient.getService()).removeAllListeners();
        // Reached only after removeAllListeners returns. A RemoteException from the proxy leaves
        // accept before the task is completed.
        taskcompletionsource.setResult(Boolean.TRUE);
    }
}

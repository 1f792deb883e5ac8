/*
 * Binder interface to start and stop reconnection, plus onBind and onStartCommand shaped like the
 * Android Service methods of those names.
 */
package app.cast.framework;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

public interface ReconnectionService extends IInterface {
    void startReconnection() throws RemoteException;

    void stopReconnection() throws RemoteException;

    @Nullable
    IBinder onBind(Intent intent) throws RemoteException;

    int onStartCommand(Intent intent, int flags, int startId) throws RemoteException;
}

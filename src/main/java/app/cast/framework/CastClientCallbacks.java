/*
 * Declares the callbacks a cast client receives about an application connecting, its status, and
 * the connection lifecycle. Because it is an IInterface, each call may cross processes and throw
 * RemoteException.
 */
package app.cast.framework;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;

public interface CastClientCallbacks extends IInterface {
    void onApplicationConnected(ApplicationMetadata applicationMetadata, @Nullable String str, String str2, boolean z) throws RemoteException;

    void onApplicationStatusChanged(boolean z, int i) throws RemoteException;

    void onConnected(@Nullable Bundle bundle) throws RemoteException;

    /**
     * ConnectionCallbacks builds the ConnectionResult here from a raw error code.
     */
    void onConnectionFailed(ConnectionResult connectionResult) throws RemoteException;

    void onConnectionSuspended(int i) throws RemoteException;

    void onDisconnected(int i) throws RemoteException;
}

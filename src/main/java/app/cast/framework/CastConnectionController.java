/*
 * Declares the remote commands for connecting to, launching, leaving and disconnecting from an
 * application. CastConnectionControllerStub maps incoming call codes 1 to 4 onto them.
 */
package app.cast.framework;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.cast.LaunchOptions;

public interface CastConnectionController extends IInterface {
    void connectToApplication(String applicationId, String sessionId) throws RemoteException;

    void disconnectWithReason(int reason) throws RemoteException;

    void leaveApplication(String sessionId) throws RemoteException;

    void launchApplication(String applicationId, LaunchOptions options) throws RemoteException;
}

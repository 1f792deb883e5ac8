/*
 * Declares the cast-context calls: fetching the discovery and session managers, reading the cast
 * state, registering an app-visibility listener and toggling discovery. CastContextProxy
 * implements them over a binder.
 */
package app.cast.framework;

import android.os.IInterface;
import android.os.RemoteException;

public interface CastContext2 extends IInterface {
    DiscoveryManager getDiscoveryManager() throws RemoteException;

    int getCastState() throws RemoteException;

    SessionManagerInterface getSessionManager() throws RemoteException;

    void setAppVisibilityListener(AppVisibilityListener appVisibilityListener) throws RemoteException;

    void setDiscoveryEnabled(boolean z) throws RemoteException;
}

/*
 * Binder interface for the remote session manager. It registers or removes SessionManagerListener2
 * listeners, sets a two-flag suspended state, and returns the session proxy or the current session
 * as wrapped objects; each call may throw RemoteException.
 */
package app.cast.framework;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Remote session manager; adding a listener accepts null.
 */
public interface SessionManagerInterface extends IInterface {
    void removeSessionListener(SessionManagerListener2 listener) throws RemoteException;
    void addSessionListener(@Nullable SessionManagerListener2 listener) throws RemoteException;
    void setSuspendedState(boolean z, boolean z2) throws RemoteException;
    IObjectWrapper getSessionProxy() throws RemoteException;
    IObjectWrapper getCurrentSession() throws RemoteException;
}

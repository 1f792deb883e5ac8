/*
 * Binder interface for the remote session object that Session calls. It exposes connection-state
 * queries, a session start type gated by getVersion, a wrapped object, and three notifications
 * that each pass an integer reason. Every method may throw RemoteException.
 */
package app.cast.framework;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionInterface extends IInterface {
    int getSessionStartType() throws RemoteException;

    int getVersion() throws RemoteException;

    void notifyFailedToResumeSession(int i) throws RemoteException;

    void notifyFailedToStartSession(int i) throws RemoteException;

    void notifySessionEnded(int i) throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isConnecting() throws RemoteException;

    boolean isResuming() throws RemoteException;

    IObjectWrapper getWrappedObject() throws RemoteException;
}

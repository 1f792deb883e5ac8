package app.cast.framework;

import android.os.IInterface;
import android.os.RemoteException;

import dynamic.WrappedObject;

/**
 * Listener for session creation and destruction.
 */
public interface SessionEventListener extends IInterface {
    WrappedObject getWrappedSession() throws RemoteException;

    void onSessionCreated() throws RemoteException;

    void onSessionDestroyed() throws RemoteException;
}

package app.cast.framework;

import android.os.IInterface;
import android.os.RemoteException;

import dynamic.WrappedObject;

/**
 * Listener for session manager lifecycle events; each callback receives the session as a wrapped
 * object.
 */
public interface SessionManagerListener2 extends IInterface {
    WrappedObject getWrappedObject() throws RemoteException;

    void onSessionEnded(WrappedObject session, int i) throws RemoteException;

    void onSessionEnding(WrappedObject session) throws RemoteException;

    void onSessionResumeFailed(WrappedObject session, int i) throws RemoteException;

    void onSessionResumed(WrappedObject session, int i) throws RemoteException;

    void onSessionResuming(WrappedObject session, String str) throws RemoteException;

    void onSessionStartFailed(WrappedObject session, int i) throws RemoteException;

    void onSessionStarted(WrappedObject session, String str) throws RemoteException;

    void onSessionStarting(WrappedObject session) throws RemoteException;

    void onSessionSuspended(WrappedObject session, boolean z) throws RemoteException;
}

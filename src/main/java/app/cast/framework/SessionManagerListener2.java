/*
 * Binder interface for session manager events. Each lifecycle change of a session (starting,
 * started, start failed, ending, ended, resuming, resumed, resume failed, suspended) arrives with
 * the session as an IObjectWrapper. Depending on the event, it also carries an integer code, a
 * string or a flag. SessionManagerListenerStub unpacks incoming transactions into these methods.
 */
package app.cast.framework;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionManagerListener2 extends IInterface {
    IObjectWrapper getWrappedObject() throws RemoteException;

    void onSessionEnded(IObjectWrapper session, int i) throws RemoteException;

    void onSessionEnding(IObjectWrapper session) throws RemoteException;

    void onSessionResumeFailed(IObjectWrapper session, int i) throws RemoteException;

    void onSessionResumed(IObjectWrapper session, boolean z) throws RemoteException;

    void onSessionResuming(IObjectWrapper session, String str) throws RemoteException;

    void onSessionStartFailed(IObjectWrapper session, int i) throws RemoteException;

    void onSessionStarted(IObjectWrapper session, String str) throws RemoteException;

    void onSessionStarting(IObjectWrapper session) throws RemoteException;

    void onSessionSuspended(IObjectWrapper session, int i) throws RemoteException;
}

/*
 * Binder interface with a wrapped-session getter and callbacks for session creation and
 * destruction; each method may throw RemoteException.
 */
package app.cast.framework;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionEventListener extends IInterface {
    IObjectWrapper getWrappedSession() throws RemoteException;

    void onSessionCreated() throws RemoteException;

    void onSessionDestroyed() throws RemoteException;
}

/*
 * Binder interface for the lifecycle callbacks a session receives: starting, started, resuming,
 * ending and ended, each with an optional Bundle. It also carries a connection-state flag, the
 * session time and a wrapped session.
 */
package app.cast.framework;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionListener extends IInterface {
    long getSessionTime() throws RemoteException;

    IObjectWrapper getWrappedSession() throws RemoteException;

    void onSessionEnded(@Nullable Bundle bundle) throws RemoteException;

    void onSessionEnding(@Nullable Bundle bundle) throws RemoteException;

    void onSessionResuming(@Nullable Bundle bundle) throws RemoteException;

    void onSessionStarted(@Nullable Bundle bundle) throws RemoteException;

    void onSessionStarting(@Nullable Bundle bundle) throws RemoteException;

    void onSessionStateChanged(boolean z) throws RemoteException;
}

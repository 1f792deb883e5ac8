/*
 * Binder interface for a session provider: create a session for an optional string, report an id,
 * and report whether the provider is connected.
 */
package app.cast.framework;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionProvider2 extends IInterface {
    @Nullable
    IObjectWrapper getSession(@Nullable String str) throws RemoteException;

    String getSessionId() throws RemoteException;

    boolean isConnected() throws RemoteException;
}

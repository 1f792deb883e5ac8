/*
 * Binder interface with one call that returns the discovery manager wrapped as an IObjectWrapper.
 */
package app.cast.framework;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface DiscoveryManager extends IInterface {
    IObjectWrapper getDiscoveryManager() throws RemoteException;
}

package app.cast.framework;

import android.os.IInterface;
import android.os.RemoteException;

import dynamic.ObjectWrapper;

/**
 * Remote interface whose single call returns a wrapped discovery manager object.
 */
public interface DiscoveryManager extends IInterface {
    ObjectWrapper getDiscoveryManager() throws RemoteException;
}

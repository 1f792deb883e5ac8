/*
 * Binder interface for reading typed flag values. init hands over an IObjectWrapper, and each
 * getter takes a flag name, a default value and an int source, returning the value the remote side
 * reports.
 */
package flags;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface FlagProvider extends IInterface
{
    void init(IObjectWrapper wrapper) throws RemoteException;
    boolean getBooleanFlagValue(String name, boolean defaultValue, int source) throws RemoteException;
    int getIntFlagValue(String name, int defaultValue, int source) throws RemoteException;
    long getLongFlagValue(String name, long defaultValue, int source) throws RemoteException;
    String getStringFlagValue(String name, String defaultValue, int source) throws RemoteException;
}

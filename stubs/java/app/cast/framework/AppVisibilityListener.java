/* Stand-in for the Google Cast SDK (play-services-cast, not served): the app-visibility listener interface, with the
   members its in-tree stub and proxy use. */
package app.cast.framework;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface AppVisibilityListener extends IInterface {
    IObjectWrapper getWrappedObject() throws RemoteException;

    void onAppEnteredForeground() throws RemoteException;

    void onAppEnteredBackground() throws RemoteException;
}

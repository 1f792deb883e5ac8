package app.cast.framework;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Remote session manager; setting a listener accepts null.
 */
public interface SessionManagerInterface extends IInterface {
    void removeSessionManagerListener(SessionManagerListener2 listener) throws RemoteException;
    void setSessionManagerListener(@Nullable SessionManagerListener2 listener) throws RemoteException;
    void notifyFlags(boolean z, boolean z2) throws RemoteException;
    IObjectWrapper getWrappedObject() throws RemoteException;
    IObjectWrapper getWrappedSession() throws RemoteException;
}

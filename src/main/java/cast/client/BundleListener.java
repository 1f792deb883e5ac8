/*
 * Callback interface through which a Bundle delivered over binder reaches its handler.
 */
package cast.client;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface BundleListener extends IInterface {
    void onBundleReceived(Bundle bundle) throws RemoteException;
}

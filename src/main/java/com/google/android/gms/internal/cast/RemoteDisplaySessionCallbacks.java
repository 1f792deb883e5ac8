/*
 * Binder callback interface that reports a remote display session's status as an int.
 */
package com.google.android.gms.internal.cast;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteDisplaySessionCallbacks extends IInterface {
    void onStatusChanged(int i) throws RemoteException;
}

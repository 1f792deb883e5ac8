/*
 * Binder callback interface for a remote display surface, reporting start, stop, error codes, mute
 * changes, and a new surface with its width and height.
 */
package com.google.android.gms.internal.cast;

import android.os.IInterface;
import android.os.RemoteException;
import android.view.Surface;

public interface SurfaceCallback extends IInterface {
    void onError(int errorCode) throws RemoteException;

    void onMuteChanged(boolean muted) throws RemoteException;

    void onStarted() throws RemoteException;

    void onStopped() throws RemoteException;

    void onSurfaceChanged(int width, int height, Surface surface) throws RemoteException;
}

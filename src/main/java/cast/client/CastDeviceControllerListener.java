/*
 * Declares the callbacks a Cast device controller delivers over binder: connection and session
 * lifecycle, volume and status changes, results of sent messages, and incoming text or binary
 * messages for a namespace. CastDeviceControllerListenerStub decodes each transaction and calls
 * one of these methods. CastDeviceControllerProxy.registerListener hands an implementation to the
 * remote side. Every method may throw RemoteException.
 */
package cast.client;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.zza;
import com.google.android.gms.cast.internal.zzab;

public interface CastDeviceControllerListener extends IInterface {
    void onVolumeChanged(int value) throws RemoteException;

    void onStatusChanged(int status) throws RemoteException;

    void onApplicationStopped(int statusCode) throws RemoteException;

    void onDisconnected(int reason) throws RemoteException;

    void onAppMessageSent(String namespace, long messageId, int status) throws RemoteException;

    void onVolumeSet(String name, double volume, boolean muted) throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    void onRequestFailed(int requestId) throws RemoteException;

    void onBinaryMessage(String namespace, byte[] data) throws RemoteException;

    void onApplicationLaunched(zzab launchResult) throws RemoteException;

    /**
     * The stub reads the arguments in this order: metadata, then two strings, then the flag.
     */
    void onApplicationConnected(ApplicationMetadata metadata, String sessionStatus, String sessionId, boolean wasLaunched) throws RemoteException;

    void onMediaStatusChanged(zza mediaStatus) throws RemoteException;

    void onSessionEnded(int statusCode) throws RemoteException;

    void onMessageSent(String namespace, long messageId) throws RemoteException;

    void onTextMessage(String namespace, String message) throws RemoteException;
}

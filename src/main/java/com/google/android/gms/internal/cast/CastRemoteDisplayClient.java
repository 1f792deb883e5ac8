/*
 * GmsClient that binds to the Cast remote display service by its start action and descriptor and
 * wraps the returned binder in RemoteDisplayServiceProxy. To disconnect, it first tells the remote
 * service and then tears down the base client.
 */
package com.google.android.gms.internal.cast;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.cast.CastDevice;

@Deprecated
public final class CastRemoteDisplayClient extends com.google.android.gms.common.internal.GmsClient implements android.os.IBinder.DeathRecipient {
    private static final cast.client.Logger LOG = new cast.client.Logger("CastRemoteDisplayClientImpl");
    private final CastDevice device;
    private final Bundle options;

    public CastRemoteDisplayClient(Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings settingsVar, CastDevice castDevice, Bundle bundle, app.cast.CastApi.CastListener listener, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // 83 is handed to the base client together with the settings and callbacks, while the
        // device and options are only stored here.
        super(context, looper, 83, settingsVar, connectionCallbacks, onConnectionFailedListener);
        LOG.logDebug("instance created");
        this.device = castDevice;
        this.options = bundle;
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.remote_display.ICastRemoteDisplayService");
        // If the binder is in this process and already is a RemoteDisplayServiceProxy, it is
        // reused; otherwise a new proxy wraps the remote binder.
        return queryLocalInterface instanceof RemoteDisplayServiceProxy ? (RemoteDisplayServiceProxy) queryLocalInterface : new RemoteDisplayServiceProxy(iBinder);
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.cast.remote_display.service.START";
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.cast.remote_display.ICastRemoteDisplayService";
    }

    @Override
    public final void binderDied() {
    }

    @Override
    public final void disconnect() {
        LOG.logDebug("disconnect");
        // RemoteException and IllegalStateException from the remote call are ignored so
        // super.disconnect still runs. Any other throwable also runs super.disconnect before it is
        // rethrown.
        try {
            ((RemoteDisplayServiceProxy) getService()).disconnect();
        } catch (RemoteException | IllegalStateException unused) {
        } catch (Throwable th) {
            super.disconnect();
            throw th;
        }
        super.disconnect();
    }
}

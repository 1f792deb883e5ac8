/*
 * Binds to the Cast device controller without a status listener, identifying itself with a record
 * id in the service request extras. It wraps the returned binder in a CastDeviceControllerProxy
 * and keeps no mirrored device or application state. Unlike CastClientImpl, disconnect has no
 * listener to detach, so every call tries the remote disconnect before the base teardown.
 */
package cast.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.GmsClient;

import app.cast.CastFeatures;
import com.google.android.gms.common.internal.ClientSettings;

public final class ConnectionlessCastClient extends GmsClient {

    private static final Logger sLogger = new Logger("CastClientImplCxless");
    private final CastDevice castDevice;
    private final Bundle extras;
    private final long castFlags;
    private final String recordId;

    public ConnectionlessCastClient(Context context, Looper looper, ClientSettings clientSettings, CastDevice device, long castFlags, Bundle extras, String recordId, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 10, clientSettings, connectionCallbacks, connectionFailedListener);
        this.castDevice = device;
        this.castFlags = castFlags;
        this.extras = extras;
        this.recordId = recordId;
    }

    @Override
    public final int getMinApkVersion() {
        return 19390000;
    }

    @Override
    protected final IInterface createServiceInterface(IBinder binder) {
        CastDeviceControllerProxy controller;
        if (binder == null) {
            controller = null;
        } else {
            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.cast.internal.ICastDeviceController");
            controller = iInterface instanceof CastDeviceControllerProxy
                    ? (CastDeviceControllerProxy) iInterface
                    : new CastDeviceControllerProxy(binder);
        }
        return controller;
    }

    @Override
    public final Feature[] getApiFeatures() {
        return CastFeatures.features;
    }

    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        Bundle bundle = new Bundle();
        sLogger.logDebug("getRemoteService()");
        this.castDevice.putInBundle(bundle);
        bundle.putLong("com.google.android.gms.cast.EXTRA_CAST_FLAGS", this.castFlags);
        bundle.putString("connectionless_client_record_id", this.recordId);
        if (this.extras != null) {
            bundle.putAll(this.extras);
        }
        return bundle;
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.cast.service.BIND_CAST_DEVICE_CONTROLLER_SERVICE";
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.cast.internal.ICastDeviceController";
    }

    @Override
    public final void disconnect() {
        try {
            ((CastDeviceControllerProxy) this.getService()).disconnect();
        } catch (RemoteException | IllegalStateException e) {
            sLogger.logDebugThrowable(e, "Error while disconnecting the controller interface");
        } finally {
            super.disconnect();
        }
    }

    @Override
    public final boolean usesClientTelemetry() {
        return true;
    }
}

/*
 * Connects through GmsClient to the Cast service's ICastService interface, using the same bind
 * action as the device controller clients but a different descriptor, and wraps the binder in a
 * CastServiceProxy. It adds no request extras and keeps no device state of its own. It only
 * declares its minimum version, the features in CastFeatures.features, and that it uses client
 * telemetry.
 */
package cast.client;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.GmsClient;

import app.cast.CastFeatures;
import com.google.android.gms.common.internal.ClientSettings;

public final class CastServiceClient extends GmsClient {

    public CastServiceClient(Context context, Looper looper, ClientSettings clientSettings, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 161, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    public final Feature[] getApiFeatures() {
        return CastFeatures.features;
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.cast.service.BIND_CAST_DEVICE_CONTROLLER_SERVICE";
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.cast.internal.ICastService";
    }

    @Override
    public final IInterface createServiceInterface(IBinder binder) {
        CastServiceProxy service;
        if (binder == null) {
            service = null;
        } else {
            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.cast.internal.ICastService");
            service = iInterface instanceof CastServiceProxy
                    ? (CastServiceProxy) iInterface
                    : new CastServiceProxy(binder);
        }
        return service;
    }

    @Override
    public final boolean usesClientTelemetry() {
        return true;
    }
}

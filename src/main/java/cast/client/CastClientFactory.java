/*
 * Builds the CastServiceClient connection for the CastApi.API descriptor, passing through the
 * context, looper, settings and connection callbacks.
 */
package cast.client;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import com.google.android.gms.common.internal.ClientSettings;

final class CastClientFactory extends Api.AbstractClientBuilder
{
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object caller, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // The options object must be NoOptions, or this cast throws ClassCastException.
        Api.ApiOptions.NoOptions castOptions = (Api.ApiOptions.NoOptions) caller;
        return new CastServiceClient(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}

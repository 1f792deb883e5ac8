/*
 * Client builder that casts the opaque options object to CastApi.CastOptions, so another type
 * fails with ClassCastException. It requires the options to be non-null and creates a
 * CastClientImpl from their device, flags, listener and extras plus the given connection
 * callbacks.
 */
package app.cast;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import cast.client.CastClientImpl;
import app.util2.Preconditions;

final class CastClientBuilder extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener cALLBACKSlistener) {
        CastApi.CastOptions castOptions = (CastApi.CastOptions) obj;
        Preconditions.checkNotNull(castOptions, "Setting the API options is required.");
        return new CastClientImpl(context, looper, clientSettings, castOptions.castDevice, castOptions.castFlags, castOptions.castListener, castOptions.extras, connectionCallbacks, cALLBACKSlistener);

    }
}

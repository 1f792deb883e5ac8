/*
 * Builds the Cast API client. The options object is cast to CastApi.CastOptions and must not be
 * null. Its device, flags, extras and record id, together with the looper and connection
 * callbacks, go to a new ConnectionlessCastClient.
 */
package app.cast;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import app.util2.Preconditions;
import cast.client.ConnectionlessCastClient;

final class CastClientBuilder2 extends Api.AbstractClientBuilder
{
    CastClientBuilder2()
    {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientsettings, Object obj,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener failedListener)
    {
        CastApi.CastOptions options = (CastApi.CastOptions)obj;
        // A missing options object is rejected here with this message instead of failing on a
        // field read below.
        Preconditions.checkNotNull(options, "Setting the API options is required.");
        return new ConnectionlessCastClient(context, looper, clientsettings, options.castDevice, options.castFlags, options.extras, options.recordId, connectionCallbacks, failedListener);
    }
}

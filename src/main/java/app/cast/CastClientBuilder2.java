package app.cast;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.OooO00o_2;

import app.common.ClientSettings;
import app.util2.Preconditions;
import cast.client.ConnectionlessCastClient;

/**
 * Builds the connectionless client for the cast API from the options passed in.
 */
final class CastClientBuilder2 extends OooO00o_2.OooO00o_3
{
    CastClientBuilder2()
    {
    }

    @Override
    public final OooO00o_2.OooOO0_2 OooO00o(Context context, Looper looper, ClientSettings clientsettings, Object obj,
            com.google.android.gms.common.api.OooO0o_2.OooO00o_2 connectionCallbacks,
            com.google.android.gms.common.api.OooO0o_2.OooO0O0_2 failedListener)
    {
        // The options object must be a CastApi.CastOptions; any other type throws
        // ClassCastException.
        CastApi.CastOptions options = (CastApi.CastOptions)obj;
        // A null options object fails here with the given message instead of at the field reads
        // below.
        Preconditions.checkNotNull(options, "Setting the API options is required.");
        return new ConnectionlessCastClient(context, looper, clientsettings, options.castDevice, options.castFlags, options.castListener, options.extras, connectionCallbacks, failedListener);
    }
}

package app.cast;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.OooO00o_2;

import cast.client.CastControllerClient;
import common.ClientSettings;
import app.util2.Preconditions;

/**
 * Builds the controller client from the options passed to the API.
 */
final class CastClientBuilder extends OooO00o_2.OooO00o_3 {

    @Override
    public final OooO00o_2.OooOO0_2 OooO00o(Context context, Looper looper, ClientSettings clientSettings, Object obj, com.google.android.gms.common.api.OooO0o_2.OooO00o_2 connectionCallbacks, com.google.android.gms.common.api.OooO0o_2.OooO0O0_2 cALLBACKSlistener) {
        // The cast throws ClassCastException for foreign option types before the null check runs.
        App.CastOptions castOptions = (App.CastOptions) obj;
        Preconditions.checkNotNull(castOptions, "Setting the API options is required.");
        // Device, flags and listener come from the options, so the controller reports to the same
        // listener.
        return new CastControllerClient(context, looper, clientSettings, castOptions.castDevice, castOptions.extraFlags, castOptions.castListener, castOptions.castFlags, connectionCallbacks, cALLBACKSlistener);

    }
}

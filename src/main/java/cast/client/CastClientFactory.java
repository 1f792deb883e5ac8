package cast.client;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.OooO00o_2;
import com.google.android.gms.common.api.OooO0o_2;

import common.ClientSettings;

/**
 * Builds the service client for the Cast API; caller is cast to the options type but not otherwise
 * used.
 */
final class CastClientFactory extends OooO00o_2.OooO00o_3
{
    @Override
    public final OooO00o_2.OooOO0_2 OooO00o(Context context, Looper looper, ClientSettings clientSettings, Object caller, OooO0o_2.OooO00o_2 connectionCallbacks, OooO0o_2.OooO0O0_2 connectionFailedListener) {
        // A caller of another type makes this cast throw ClassCastException.
        OooO00o_2.OooO0o_2.OooO0OO_2 castOptions = (OooO00o_2.OooO0o_2.OooO0OO_2) caller;
        return new CastServiceClient(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}

package cast.client;

import android.content.Context;

import com.google.android.gms.common.api.OooO0OO_2;
import com.google.android.gms.common.api.internal.OooOO0O_2;

import app.tasks.Task;

import app.cast.CastFeatures;

/**
 * Client wrapper for the Cast API; CLIENT_KEY, CLIENT_FACTORY and API are shared by every
 * instance.
 */
public final class CastClient extends OooO0OO_2
{
    private final static com.google.android.gms.common.api.OooO00o_2.OooOO0O_2 CLIENT_KEY;
    private final static com.google.android.gms.common.api.OooO00o_2.OooO00o_3 CLIENT_FACTORY;
    private final static com.google.android.gms.common.api.OooO00o_2 API;

    public CastClient(Context context) {
        super(context, API,  com.google.android.gms.common.api.OooO00o_2.OooO0o_2.OooO00o, OooO0OO_2.OooO00o_2.OooO0OO);
    }

    static {
        CLIENT_KEY = new com.google.android.gms.common.api.OooO00o_2.OooOO0O_2<CastServiceClient>();
        CLIENT_FACTORY = new CastClientFactory();
        // API must be created after the factory and key it references, which this static block's
        // order guarantees.
        API = new com.google.android.gms.common.api.OooO00o_2<Object>("CastApi.API", CastClient.CLIENT_FACTORY, CastClient.CLIENT_KEY);
    }

    public final Task requestNamespaces(String[] namespaces) {
        // Despite the name, this issues a LaunchCall, which unsubscribes the namespaces; 8425 is
        // passed as the method key.
        return this.OooOOO0(OooOO0O_2.OooO00o().OooO0O0(new LaunchCall(this, namespaces)).OooO0Oo(CastFeatures.CAST_API_FEATURE).OooO0OO(false).OooO0o0(8425).OooO00o());
    }
}

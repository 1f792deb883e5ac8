/*
 * Entry point to the cast service through the Google Play services API framework. A static block
 * builds the client key, the factory that creates CastServiceClient instances, and the Api
 * descriptor that every CastClient is constructed with. requestNamespaces wraps a LaunchCall in a
 * write TaskApiCall and returns its Task.
 */
package cast.client;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;

import com.google.android.gms.tasks.Task;

import app.cast.CastFeatures;

public final class CastClient extends GoogleApi
{
    private final static Api.ClientKey CLIENT_KEY;
    private final static Api.AbstractClientBuilder CLIENT_FACTORY;
    private final static Api API;

    public CastClient(Context context) {
        super(context, API,  Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    static {
        CLIENT_KEY = new Api.ClientKey<CastServiceClient>();
        CLIENT_FACTORY = new CastClientFactory();
        // API is built last because its constructor takes the factory and key assigned just above.
        API = new Api<Api.ApiOptions.NoOptions>("CastApi.API", CastClient.CLIENT_FACTORY, CastClient.CLIENT_KEY);
    }

    public final Task requestNamespaces(String[] namespaces) {
        return this.doWrite(TaskApiCall.builder().run(new LaunchCall(this, namespaces)).setFeatures(CastFeatures.CAST_API_FEATURE).setAutoResolveMissingFeatures(false).setMethodKey(8425).build());
    }
}

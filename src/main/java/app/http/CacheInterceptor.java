package app.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.common.AppContext;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 无网络时读缓存: with no network connection a GET is answered from the HTTP cache (up to 7 days
 * stale) instead of failing; with a connection the request goes out as the caller built it.
 */
public class CacheInterceptor implements Interceptor {

    private static final int MAX_STALE_DAYS = 7;

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        if ("GET".equals(request.method()) && !isConnected()) {
            request = request.newBuilder()
                    .cacheControl(new CacheControl.Builder()
                            .onlyIfCached()
                            .maxStale(MAX_STALE_DAYS, TimeUnit.DAYS)
                            .build())
                    .build();
        }
        return chain.proceed(request);
    }

    /** True when unknown (no context yet), so requests are never held back by mistake. */
    private static boolean isConnected() {
        Context context = AppContext.context;
        if (context == null) {
            return true;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return true;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (RuntimeException e) {
            return true;
        }
    }
}

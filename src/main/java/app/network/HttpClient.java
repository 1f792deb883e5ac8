/*
 * Builds configured OkHttp clients and holds one shared default client for simple GET calls. Both
 * builder methods share one setup: redirects, a CookieManager, the HTTP cache from CacheManager,
 * no proxy, SslHelper's socket factory and hostname verifier, and the same fixed interceptor chain
 * around any caller-supplied interceptors. Each builder call creates a new cache and stores it in
 * the static field that getCache returns. getInstance lazily builds the shared client from
 * defaultBuilder the first time it is called; execute2 and enqueue2 use that client.
 */
package app.network;

import java.io.IOException;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import app.http.BaseParamsInterceptor;
import app.http.CacheInterceptor;
import app.http.LoggingInterceptor;
import app.http.NetworkInterceptor;
import app.http.PassthroughInterceptor;
import app.http.UrlRewriteInterceptor;
import app.image2.SslHelper;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {

    /**
     * The 10 second default for connect and read; createBuilderWithTimeout also uses it as its
     * lower bound.
     */
    private static int connectTimeoutSeconds = 10;
    private static int readTimeoutSeconds = 10;

    /**
     * Set by the private constructor, which runs once through Holder.
     */
    private static OkHttpClient client;
    private static Cache cache;

    /**
     * The HTTP disk cache of the clients built so far; null before the first build.
     */
    public static Cache getCache() {
        return cache;
    }


    public static OkHttpClient.Builder defaultBuilder() {
        // Request type 0 is the one that also gets the CacheInterceptor, and no extra interceptors
        // are added.
        return createBuilder(0,
                null, null);
    }

    public static OkHttpClient.Builder createBuilder(int reqType, List<Interceptor> interceptors,
                                                           List<Interceptor> networkInterceptors) {
        // The static cache is overwritten on each call, so getCache returns the cache of the most
        // recently built client.
        cache = CacheManager.createHttpCache();
        TrustManager[] trustManagers = SslHelper.getTrustManagers();
        // The trust manager array must hold an X509TrustManager first, or the cast throws
        // ClassCastException.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .cookieJar(new CookieManager())
                .cache(cache)
                .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
                .sslSocketFactory(SslHelper.createSslSocketFactory(trustManagers), (X509TrustManager) trustManagers[0])
                .hostnameVerifier(SslHelper.hostnameVerifier);
        // Application interceptors run in the order added: URL rewrite, base params, the caller's
        // list, the CacheInterceptor for type 0, then passthrough and logging last, so logging
        // sees the request after every other change.
        builder.addInterceptor(new UrlRewriteInterceptor(reqType));
        builder.addInterceptor(new BaseParamsInterceptor());
        if(interceptors != null ) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        if(networkInterceptors != null ) {
            for (Interceptor interceptor : networkInterceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
        }
        // Network interceptors run only for requests that go to the network: the caller's first,
        // then NetworkInterceptor.
        builder.addNetworkInterceptor(new NetworkInterceptor());
        if (reqType == 0) {
            builder.addInterceptor(new CacheInterceptor());
        }
        builder.addInterceptor(new PassthroughInterceptor());
        builder.addInterceptor(new LoggingInterceptor());
        return builder;
    }


    public static OkHttpClient.Builder createBuilderWithTimeout(int reqType, List<Interceptor> interceptors,
                                                           List<Interceptor> networkInterceptors,
                                                                int timeoutSeconds) {
        cache = CacheManager.createHttpCache();
        // Timeouts below 10 seconds fall back to the default connect timeout
        int timeout = connectTimeoutSeconds;
        if (timeoutSeconds >= 10) {
            // The chosen value sets both the connect and the read timeout: 30 gives 30 seconds for
            // each, while 5 gives 10.
            timeout = timeoutSeconds;
        }
        TrustManager[] trustManagers = SslHelper.getTrustManagers();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .cookieJar(new CookieManager())
                .cache(cache)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
                .sslSocketFactory(SslHelper.createSslSocketFactory(trustManagers),
                        (X509TrustManager) trustManagers[0])
                .hostnameVerifier(SslHelper.hostnameVerifier);
        builder.addInterceptor(new UrlRewriteInterceptor(reqType));
        builder.addInterceptor(new BaseParamsInterceptor());
        if(interceptors != null ) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        if(networkInterceptors != null ) {
            for (Interceptor interceptor : networkInterceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
        }
        builder.addNetworkInterceptor(new NetworkInterceptor());
        if (reqType == 0) {
            builder.addInterceptor(new CacheInterceptor());
        }
        builder.addInterceptor(new PassthroughInterceptor());
        builder.addInterceptor(new LoggingInterceptor());
        return builder;
    }



    private HttpClient() {
        client = defaultBuilder().build();
    }

    private static class Holder {
        /**
         * The holder class is loaded on the first getInstance call, and the JVM's class
         * initialization builds the client exactly once, even when several threads call at the
         * same time.
         */
        private final static HttpClient INSTANCE = new HttpClient();
    }

    public static HttpClient getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * Blocking call; the caller must run it off the main thread and close the returned Response.
     */
    public Response execute2(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        return client.newCall(request).execute();
    }

    public void enqueue2(final String url, final ResultCallback callback) {
        // FORCE_NETWORK bypasses the HTTP cache, so each call goes to the server.
        Request request = new Request.Builder().addHeader("Cache-Control", CacheControl.FORCE_NETWORK.toString()).url(url).build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Both callbacks run on OkHttp's worker thread, not the main thread.
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes a failure carrying its code and message. An
                    // exception thrown while reading the body, or by callback.onSuccess itself, is
                    // also turned into a failure.
                    if(response.isSuccessful()) {
                        callback.onSuccess(response.body().string());
                    } else {
                        callback.onFailure(new Exception("请求响应 Fail errorCode = " + response.code() +
                                ", errorMsg = " + response.message()));
                    }
                }catch (Throwable e) {
                    callback.onFailure(new Exception("请求异常 exception = " + e.toString()));
                }

            }
        });
    }


    /**
     * onSuccess may throw; enqueue2 catches any such throwable and hands it to onFailure.
     */
    public interface ResultCallback {
        void onFailure(Throwable throwable);

        void onSuccess(String result) throws Throwable;
    }
}

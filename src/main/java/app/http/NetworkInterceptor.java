package app.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 按请求的 Cache-Control 缓存: the app asks for caching per request (DramaUtils.getCacheHeaders:
 * "max-age=N"; no-cache pages send FORCE_NETWORK). The server's answer carries no caching
 * headers, so the request's Cache-Control is written onto a successful GET answer and OkHttp's
 * cache keeps it that long. Other answers pass unchanged.
 */
public class NetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String cacheControl = request.header("Cache-Control");
        if (!"GET".equals(request.method()) || !response.isSuccessful() || TextUtils.isEmpty(cacheControl)
                || !cacheControl.contains("max-age")) {
            return response;
        }
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", cacheControl)
                .build();
    }
}

/*
 * Hands each request to the next stage of the OkHttp chain unchanged and returns that stage's
 * response as is, without reading or altering either.
 */
package app.http;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截器什么都不干，直接放行请求
 */
public class PassthroughInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        return response;
    }
}

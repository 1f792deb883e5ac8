/*
 * Adds every entry of the shared GlobalHeaders map as a header on each outgoing OkHttp request,
 * then passes the rebuilt request down the chain. When the map is null, the request goes on
 * unchanged. Each name and value is logged when Logger is enabled.
 */
package app.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.log2.Logger;

public class BaseParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        if (Logger.isEnabled()) {
            Logger.log("BaseParamsInterceptor");
        }
        //无法加载header，则返回原请求
        if(GlobalHeaders.getHeaders() == null){
            return chain.proceed(chain.request());
        }

        //获取原请求对象
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();
        //添加header
        for (Map.Entry<String, String> header : GlobalHeaders.getHeaders().entrySet()) {
            if (Logger.isEnabled()) {
                Logger.log("BaseParamsInterceptor header key=" + header.getKey() + " value=" + header.getValue());
            }
            // addHeader appends, so a name already on the request ends up with two values rather
            // than being replaced.
            builder.addHeader(header.getKey(), header.getValue());
        }

        Request request = builder.build();
        return chain.proceed(request);

    }
}

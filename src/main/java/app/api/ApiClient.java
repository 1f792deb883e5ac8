/*
 * Keeps one lazily created ApiClient and hands out Retrofit ApiService proxies built through
 * BaseServiceBuilder. getApi goes through getInstance and buildApi, which passes the interceptor
 * list (an AuthInterceptor added by the constructor) to createWithInterceptors. getApiNoCache
 * instead clears useHttps and calls getPlain.
 */
package app.api;

import java.util.ArrayList;
import java.util.List;

import app.network.BaseServiceBuilder;

import app.interceptor.AuthInterceptor;

import okhttp3.Interceptor;

/**
 * API客户端实现
 */
public class ApiClient extends BaseServiceBuilder<ApiService, Object, ApiService> {

    private List<Interceptor> interceptors = new ArrayList<>();


    private static class InstanceHolder {
        static ApiClient instance = new ApiClient();
    }


    public static ApiService getApi() {
        return getInstance().buildApi();
    }

    public static ApiClient getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (BaseServiceBuilder.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new ApiClient();
                }
            }
        }

        return InstanceHolder.instance;
    }

    public static ApiService getApiNoCache() {
        // Writes the flag on the shared singleton, not on a copy.
        getInstance().useHttps = false;
        return getInstance().getPlain(null, null);
    }

    /**
     * 构造接口服务实例
     */
    public ApiService buildApi() {
        return super.createWithInterceptors(interceptors, null);
    }


    private ApiClient() {
        interceptors.add(new AuthInterceptor());
    }

}

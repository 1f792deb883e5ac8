/*
 * Base for singletons that turn a Retrofit interface, taken from the subclass's first generic
 * argument, into a service through ApiClientCreator. create and its variants build a fresh service
 * on every call and choose the URL and converter from the public useHttps flag. getSecure,
 * getPlain and getNamed each build one service on first use and return that same service
 * afterwards. Only the first type parameter is used.
 */
package app.network;

import android.text.TextUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Interceptor;

public abstract class BaseServiceBuilder<D, S, O> {

    private D defaultService;
    private D secureService;
    private D namedService;
    private D plainService;
    public boolean useHttps;

    public D create () {
        return createWithInterceptors(null, null);
    }

    public D createWithTimeout(int timeout) {
        return createWithInterceptorsAndTimeout(null, null, timeout);
    }

    /**
     * The cast of getGenericSuperclass requires the concrete class to extend this one directly
     * with type arguments; otherwise it throws ClassCastException.
     */
    public D createWithInterceptors(List<Interceptor> interceptors,List<Interceptor> networkInterceptors) {
        // 子类声明的第一个泛型参数即 Retrofit 接口类
        Type clz = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // true pairs the static URL with the ConverterFactories converter, and false pairs the API
        // URL with Gson; the timeout argument is always 0.
        if (useHttps) {
            defaultService = ApiClientCreator.createService(true, 0, BaseUrls.getStaticUrl(), (Class<D>) clz, interceptors, networkInterceptors);
        } else {
            defaultService = ApiClientCreator.createService(false, 0, BaseUrls.getApiUrl(), (Class<D>) clz, interceptors, networkInterceptors);
        }
        return defaultService;
    }

    /**
     * Like createWithInterceptors, but the timeout argument is forwarded as ApiClientCreator's sec
     * parameter while its own timeout stays 0.
     */
    public D createWithInterceptorsAndTimeout(List<Interceptor> interceptors,List<Interceptor> networkInterceptors, int timeout) {
        Type clz = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (useHttps) {
            defaultService = ApiClientCreator.createServiceWithTimeout(true, 0, BaseUrls.getStaticUrl(), (Class<D>) clz, interceptors, networkInterceptors, timeout);
        } else {
            defaultService = ApiClientCreator.createServiceWithTimeout(false, 0, BaseUrls.getApiUrl(), (Class<D>) clz, interceptors, networkInterceptors, timeout);
        }
        return defaultService;
    }

    public D getSecure(List<Interceptor> interceptors, List<Interceptor> networkInterceptors) {
        // Built only once, so interceptor lists passed on later calls are ignored and the cached
        // service is returned.
        if (secureService == null) {
            Type clz = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            secureService = ApiClientCreator.createService(true, 0, BaseUrls.getApiUrl(), (Class<D>) clz, interceptors, networkInterceptors);
        }
        return secureService;
    }

    public D getPlain(List<Interceptor> interceptors, List<Interceptor> networkInterceptors) {
        if (plainService == null) {
            Type clz = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // getH5Url already falls back to DefaultUrls.fallbackUrl, so the API URL is used only
            // when that fallback is empty too.
            String url = TextUtils.isEmpty(BaseUrls.getH5Url()) ? BaseUrls.getApiUrl() : BaseUrls.getH5Url();
            plainService = ApiClientCreator.createService(false, 0, url, (Class<D>) clz, interceptors, networkInterceptors);
        }
        return plainService;
    }

    public D getNamed(List<Interceptor> interceptors, List<Interceptor> networkInterceptors) {
        if (namedService == null) {
            Type clz = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            String baseUrl = BaseUrls.getImageUrl();
            String url = TextUtils.isEmpty(baseUrl) ? BaseUrls.getApiUrl() : baseUrl;
            // Uses the image URL, or the API URL when the image URL is empty, together with the
            // ConverterFactories converter.
            namedService = ApiClientCreator.createService(true, 0, url, (Class<D>) clz, interceptors, networkInterceptors);
        }
        return namedService;
    }
}

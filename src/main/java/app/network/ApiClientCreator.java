/*
 * Builds Retrofit service proxies for a given interface class. Each call creates a fresh
 * OkHttpClient from HttpClient and replaces an empty base URL with a placeholder. The https flag
 * then picks the response converter: the ConverterFactories converter when true, or a Gson
 * converter from JsonHelper when false. Both methods register the RxJava2 call adapter, so
 * interface methods may return RxJava2 types. The two methods differ only in which HttpClient
 * builder method they call.
 */
package app.network;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.annotations.NonNull;

import java.util.List;

import net.synovel.ConverterFactories;

import json.JsonHelper;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientCreator {

    private static String logTag = "ApiClientCreator";

    /**
     * @param https 为 true 时使用自定义的 ConverterFactory，否则使用 Gson 的 ConverterFactory
     * @param timeout 接口超时时间
     * @param baseUrl 接口baseUrl
     * @param clz  Retrofit 的接口类
     * @param interceptors 拦截器实例
     * @param <T> Retrofit 的接口类
     * @return 接口
     */
    @SuppressWarnings("unchecked")
    public static <T> T createService(boolean https, int timeout, @NonNull String baseUrl, @NonNull Class<T> clz, List<Interceptor> interceptors, List<Interceptor> networkInterceptors) {
        // Nothing is cached here: every call yields a new client and Retrofit instance, so callers
        // that want reuse must keep the returned proxy themselves.
        Retrofit retrofit;
        //创建指定类型的Builder。
        OkHttpClient okHttpClient = HttpClient
                .createBuilder(timeout, interceptors,networkInterceptors)
                .build();


        //baseUrl 为空时使用占位地址
        if (TextUtils.isEmpty(baseUrl)) {
            Log.e(logTag, "buildApiService baseURL is null");
            // Retrofit's builder rejects an empty base URL, so the placeholder lets construction
            // finish; requests made through such a service then go to the placeholder address.
            baseUrl = "http://127.0.0.0:8080";
        }
        // The flag selects only the converter; the scheme still comes from baseUrl itself.
        if (https) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ConverterFactories.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        } else {
            Gson gson = JsonHelper.getGson();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();

        }

        //这里采用的是Java的动态代理模式创建实例
        return retrofit.create(clz);

    }

    /**
     * Same as createService, except that the client comes from
     * HttpClient.createBuilderWithTimeout, which also receives sec.
     */
    @SuppressWarnings("unchecked")
    public static <T> T createServiceWithTimeout(boolean https, int timeout, @NonNull String baseUrl, @NonNull Class<T> clz, List<Interceptor> interceptors, List<Interceptor> networkInterceptors, int sec) {
        Retrofit retrofit;
        //创建指定类型的Builder。
        OkHttpClient okHttpClient = HttpClient
                .createBuilderWithTimeout(timeout, interceptors,networkInterceptors, sec)
                .build();


        //baseUrl 为空时使用占位地址
        if (TextUtils.isEmpty(baseUrl)) {
            Log.e(logTag, "buildApiService baseURL is null");
            baseUrl = "http://127.0.0.0:8080";
        }
        if (https) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ConverterFactories.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        } else {
            Gson gson = JsonHelper.getGson();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();

        }

        //这里采用的是Java的动态代理模式创建实例
        return retrofit.create(clz);

    }
}

/*
 * Hands out ApiService instances through one shared builder: the static helpers either set its
 * useHttps flag and call create(), or return services that the base class builds once and caches.
 */
package app.network;

public class ApiServiceBuilder extends BaseServiceBuilder<ApiService, ApiService, ApiService> {

    public static ApiService buildWithHttps(boolean https) {
        // useHttps lives on the shared instance, so it must be set before create() reads it, and
        // it stays set for later callers.
        getInstance().useHttps = https;
        return getInstance().create();
    }

    public static ApiService buildDefault() {
        getInstance().useHttps = false;
        return getInstance().create();
    }

    public static ApiServiceBuilder getInstance() {
        // The holder's field is initialized when the holder class loads, so the locked branch runs
        // only if that field is null.
        if (SingletonHolder.instance == null) {
            synchronized (BaseServiceBuilder.class) {
                if (SingletonHolder.instance == null) {
                    SingletonHolder.instance = new ApiServiceBuilder();
                }
            }
        }
        return SingletonHolder.instance;
    }

    public static ApiService buildSecure() {
        return getInstance().getSecure(null, null);
    }

    public static ApiService buildPlain() {
        // Returns the cached service from getNamed, not the one from getPlain.
        return getInstance().getNamed(null, null);
    }

    private ApiServiceBuilder() {}

    private static class SingletonHolder {
        static ApiServiceBuilder instance = new ApiServiceBuilder();
    }
}

/*
 * Fetches remote key/value configuration, stores it through ConfigResponse and answers typed
 * lookups against the stored copy. loadConfig sends the list request through
 * RxTransformers.ioToMain and hands the reply to ConfigSubscriber. ConfigSubscriber checks the
 * reply, saves it on a ThreadManager worker, passes it to the caller via MainHandler and then runs
 * startNativeInit. Every typed getter reads through getStringOrDefault, so they share its key
 * resolution and default rules. requestCacheConfig is a separate request whose single item goes
 * only to its callback and is never saved.
 */
package app.config;

import android.text.TextUtils;
import android.util.Log;

import com.galvivo.nativec.BaseNativeJNI;

import java.util.List;

import kotlin.jvm.functions.Function1;

import app.config2.CrashConfig;

import app.network.ApiServiceBuilder;
import com.galvivo.request.net.data.BaseResp;
import app.network.BaseSubscriber;
import app.network.RxTransformers;

import app.common.AppContext;
import app.common.AppGlobals;

import json.JsonHelper;

import okhttp3.ResponseBody;

import android.os.Looper;

import thread.MainHandler;
import thread.ThreadManager;

/**
 * @Description: 配置拉取
 */
public class ConfigManager {

    private static ConfigManager instance;

    private String buildClearCacheUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppGlobals.deviceId);
        sb.append("/api/config/clearCacheConfig");
        return sb.toString();
    }

    /**
     * Lazily builds the shared manager; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized(ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    private String buildConfigListUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppGlobals.deviceId);
        sb.append("/api/v2/config/getConfigList.do?brief=true");
        return sb.toString();
    }

    /**
     * Runs only when CrashConfig.load reports crashes enabled. The native call gets its own new
     * thread, so the worker thread that calls this is not held up, and each passing call starts
     * another thread.
     */
    final void startNativeInit() {
        CrashConfig crashConfig = CrashConfig.load();
        if (crashConfig.getCrashEnable()) {
            new Thread(new Runnable() {
                public final void run() {
                    BaseNativeJNI.getInstance().method04();
                }
            }).start();
        }
    }

    public <T> T getObject(String str, Class<T> cls, T t) {
        try {
            String stringOrDefault = getStringOrDefault(str, null);
            // A missing key yields null from getStringOrDefault, which isEmpty treats as empty, so
            // absent and blank values both return t; JSON that does not fit cls is caught below
            // and also returns t.
            if (TextUtils.isEmpty(stringOrDefault)) {
                return t;
            }
            return JsonHelper.getInstance().fromJson(stringOrDefault, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public boolean getBoolean(String str, boolean z) {
        if (ConfigResponse.getInstance() == null) {
            return z;
        }
        // Boolean.parseBoolean does not throw: any text other than "true", in any letter case,
        // gives false, so a stored "1" returns false even when z is true.
        String stringOrDefault = getStringOrDefault(str, String.valueOf(z));
        try {
            return Boolean.parseBoolean(stringOrDefault);
        } catch (Exception e) {
            return z;
        }
    }

    public ConfigResponse.ConfigItem getConfigItem(String key) {
        if (ConfigResponse.getInstance() == null) {
            return null;
        }
        return ConfigResponse.getInstance().getItem(key);
    }

    public int getInt(String str, int i) {
        if (ConfigResponse.getInstance() == null) {
            return i;
        }
        // Text such as "12.5", or "3000000000" which is beyond int range, throws
        // NumberFormatException and falls back to i.
        String stringOrDefault = getStringOrDefault(str, String.valueOf(i));
        try {
            return Integer.parseInt(stringOrDefault);
        } catch (Exception e) {
            return i;
        }
    }

    public <T> List<T> getList(String str, Class<T> cls, List<T> list) {
        try {
            // Same fallback rules as getObject: absent, empty or unparsable JSON all return the
            // given list.
            String stringOrDefault = getStringOrDefault(str, null);
            if (TextUtils.isEmpty(stringOrDefault)) {
                return list;
            }
            return JsonHelper.getInstance().fromJsonList(stringOrDefault, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    public String getString(String str, String str2) {
        return getStringOrDefault(str, str2);
    }

    public String getStringOrDefault(String str, String str2) {
        if (ConfigResponse.getInstance() == null) {
            return str2;
        }
        // A package-specific entry wins over the shared one. For key "timeout" in package p.q,
        // "timeout_p.q" is tried first, and "timeout" is tried only if that is missing or empty.
        // An empty value counts as absent, so str2 is returned rather than "".
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append("_");
        sb.append(AppContext.getContext().getPackageName());
        String value = ConfigResponse.getInstance().getValue(sb.toString());
        if (TextUtils.isEmpty(value)) {
            value = ConfigResponse.getInstance().getValue(str);
        }
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return str2;
    }

    public void loadConfig(ConfigCallback configCallback) {
        Log.d("GlobalConfig", "初始化云配置 .....");
        // configCallback may be null. onFailure fires only on a thrown error; a reply without code
        // 200 or without data is dropped in ConfigSubscriber.onData, and neither callback is
        // called.
        ApiServiceBuilder.buildDefault().getConfigList(buildConfigListUrl())
                .compose(RxTransformers.ioToMain)
                .subscribe(new ConfigSubscriber(this, configCallback));
    }


    public void requestCacheConfig(final Function1<ConfigResponse.ConfigItem, Integer> callback) {
        Log.d("GlobalConfig", "requestCacheConfig .....");
        ApiServiceBuilder.buildDefault().getCacheConfig(buildClearCacheUrl())
                .compose(RxTransformers.ioToMain)
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    public void onData(ResponseBody responseBody) {
                        try {
                            // string() consumes the body, so it is read once and parsed from that text.
                            String body = responseBody.string();
                            Log.d("GlobalConfig", "requestCacheConfig=" + body);
                            BaseResp response = new BaseResp(body);
                            ConfigResponse.ConfigItem item = response.getData(ConfigResponse.ConfigItem.class);
                            // Only a successful reply with a parsed item reaches the callback. Its
                            // Integer result is ignored, and any exception from parsing or from
                            // the callback is caught and printed.
                            if (!response.isSuccess() || item == null) {
                                return;
                            }
                            if (callback != null) {
                                callback.invoke(item);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public boolean handleThrowable(Throwable th) {
                        return super.handleThrowable(th);
                    }
                });
    }

    public boolean isConfigEmpty() {
        // ConfigResponse.getInstance saves and returns an empty response when nothing is stored,
        // so before any load this reports true.
        return ConfigResponse.getInstance().isEmpty();
    }

    /**
     * Per-request subscriber that holds the manager to run native init on and the possibly null
     * callback to notify.
     */
    class ConfigSubscriber extends BaseSubscriber<ConfigResponse> {
        final ConfigManager configManager;

        final ConfigCallback callback;

        ConfigSubscriber(ConfigManager configManager, ConfigCallback configCallback) {
            super();
            this.configManager = configManager;
            this.callback = configCallback;
        }

        @Override
        public boolean handleThrowable(Throwable th) {
            ConfigCallback configCallback = this.callback;
            if (configCallback != null) {
                configCallback.onFailure();
            }
            return super.handleThrowable(th);
        }

        @Override
        public void onData(final ConfigResponse response) {
            Log.d("GlobalConfig", "on global config=" + (Looper.myLooper() == Looper.getMainLooper()));
            if (response == null || response.getCode() != 200 || response.getData() == null) {
                return;
            }
            // Saving happens on a worker thread. save finishes before onSuccess is handed off, so
            // getInstance already returns this response when the callback runs.
            ThreadManager.getInstance().submit(new Runnable() {
                public final void run() {
                    response.save();
                    MainHandler.getInstance().runOrPost(new Runnable() {
                        public final void run() {
                            if (ConfigSubscriber.this.callback != null) {
                                ConfigSubscriber.this.callback.onSuccess(response);
                            }
                        }
                    });
                    // Runs on the worker once the callback has been handed to MainHandler, not
                    // once it has finished, so it is not ordered against onSuccess.
                    ConfigSubscriber.this.configManager.startNativeInit();
                }
            });
        }
    }
}

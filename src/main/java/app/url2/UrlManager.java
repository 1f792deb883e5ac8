package app.url2;

import android.text.TextUtils;
import android.util.Log;

import app.log2.Logger;
import com.galvivo.request.net.data.BaseResp;
import com.galvivo.request.net.data.ConfigPointsServicePluginInfo;
import com.galvivo.request.net.data.ConfigRoomPluginInfo;
import com.galvivo.request.utils.KeyConfig;
import com.galvivo.request.utils.SecurityKeyUtils;

import java.util.HashMap;
import java.util.Map;

import app.network.ApiServiceBuilder;
import app.network.DefaultUrls;
import app.network.HttpClient;
import app.network.RxTransformers;

import app.common.AppGlobals;
import app.common.WeakSubscriber;

import app.device2.CacheManager;

import app.helper.CastService;
import json.JsonHelper;

import app.log.LogPrinter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 域名管理
 */
public class UrlManager {

    private static UrlManager instance;

    private String ossUrls;
    private boolean urlsFailed;
    private int failCount;
    private int ossUrlCount;

    private String serverUrl;

    private UrlListener listener;


    public interface UrlListener {

        void onUrlsFailed();

        void onServerUrlSet();

    }

    private UrlManager() {
    }

    public static UrlManager getInstance() {
        synchronized (UrlManager.class) {
            if (instance == null) {
                instance = new UrlManager();
            }
            return instance;
        }
    }

    /**
     * 拉取插件信息
     * key:pointService/watchTogether
     */
    public static void fetchPluginInfo(String key) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("key", key);
        ApiServiceBuilder.buildDefault().postForm("/api/plugin/getPlugin.do", new HashMap<>(), paramsMap)
                .compose(app.network.RxTransformers.stringTransformer())
                .subscribe(new WeakSubscriber<String>() {
                    @Override
                    public boolean handleThrowable(Throwable t) {
                        super.handleThrowable(t);
                        Logger.log("UrlManager", "getRoomPluginInfo error e=" + t.getMessage());
                        // Returning true marks the error as handled after the base class has seen
                        // it.
                        return true;
                    }

                    @Override
                    public void onData(String data) throws Throwable {
                        BaseResp baseResp = new BaseResp(data);
                        Logger.log("UrlManager", "getRoomPluginInfo success data=" + baseResp.getDataString());
                        if (baseResp.isSuccess()) {
                            JSONObject jsonObject = new JSONObject(baseResp.getDataString());
                            String kValue = jsonObject.getString("kValue");
                            if (key.equals("watchTogether")) {
                                ConfigRoomPluginInfo configRoomPluginInfo = JsonHelper.getInstance().fromJson(kValue,
                                        ConfigRoomPluginInfo.class);
                                CacheManager.getInstance().saveObject(configRoomPluginInfo, "watchTogether");
                                DefaultUrls.h5Url = configRoomPluginInfo.getWatchSearchHttpUrl();
                                DefaultUrls.socketUrl = configRoomPluginInfo.getWatchSearchSocketUrl();
                            } else if (key.equals("pointService")) {
                                ConfigPointsServicePluginInfo configRoomPluginInfo = JsonHelper.getInstance().fromJson(kValue, ConfigPointsServicePluginInfo.class);
                                CacheManager.getInstance().saveObject(configRoomPluginInfo, "pointService");
                                DefaultUrls.fallbackUrl = configRoomPluginInfo.getServiceUrl();
                            }
                        }
                    }
                });
    }

    /**
     * 处理URL更新失败
     */
    private synchronized void handleUrlFailure(String failedUrl) {
        LogPrinter.print("UrlManager", "onUrlUpdateFailed url=" + failedUrl);
        // Failures are ignored once any request has set a server URL, or when no addresses were
        // parsed.
        if (ossUrlCount <= 0 || (hasServerUrl())) {
            return;
        }

        final boolean isLastUrl = (failCount >= ossUrlCount - 1);
        failCount++;

        if (isLastUrl) {
            LogPrinter.print("UrlManager", "onUrlUpdateFailed return result");
            // urlsFailed stays set, so setListener can replay the failure to a listener registered
            // afterwards.
            urlsFailed = true;
            if (listener != null) {
                listener.onUrlsFailed();
            }
        }
    }

    /**
     * Accepts a JSON-like list or a single value. Brackets and quotes are stripped and the rest is
     * split on commas. Entries are not trimmed, so a space after a comma stays in the address.
     */
    private void parseOssUrls() {

        logUrl("parserUrlsFromOss mOSSUrls:" + ossUrls);
        if (TextUtils.isEmpty(ossUrls)) {
            return;
        }

        String whiteUrls = ossUrls.trim();

        try {
            JSONArray ossUrls = new JSONArray();

            try {
                // 移除 [] 和 "
                whiteUrls = whiteUrls.replace("[", "");
                whiteUrls = whiteUrls.replace("]", "");
                whiteUrls = whiteUrls.replace("\"", "");

                if (whiteUrls.contains(",")) {
                    String[] strings = whiteUrls.split(",");
                    if (strings != null && strings.length > 0) {
                        for (String url : strings) {
                            ossUrls.put(url);
                        }
                    }
                } else {
                    ossUrls.put(whiteUrls);
                }

            } catch (Exception e) {
                ossUrls.put(whiteUrls);
                logUrl("e:" + e.getMessage());
            }
            logUrl("ossUrls:" + ossUrls);
            // ossUrlCount must be set before any request starts, because handleUrlFailure compares
            // against it.
            ossUrlCount = ossUrls.length();

            // All addresses are requested at the same time, not one after another. Whichever
            // answers first with enabled set to true becomes the server URL.
            for (int i = 0; i < ossUrlCount; i++) {
                final String ossUrl = ossUrls.getString(i);
                logUrl("oss_url:" + ossUrl);
                HttpClient.getInstance().enqueue2(ossUrl, new HttpClient.ResultCallback() {

                    @Override
                    public void onFailure(Throwable throwable) {
                        // 请求OSS域名接口, 网络失败
                        logUrl("onFailure:" + throwable);
                        handleUrlFailure(ossUrl);
                    }

                    @Override
                    public void onSuccess(String data) throws Throwable {

                        logUrl("resp data:" + data);

                        JSONObject jsonObj = CastService.toJsonObject(data);
                        // A missing body or enabled being false counts the same as a network
                        // failure.
                        if (jsonObj == null || !CastService.getBoolean(jsonObj, "enabled")) {
                            // 请求OSS域名接口, 数据解析失败
                            handleUrlFailure(ossUrl);
                        } else {
                            String domain = CastService.getString(jsonObj, "domain");
                            String domain2 = CastService.getString(jsonObj, "domain2");

                            // applyDomains runs on every enabled response. setServerUrl keeps only
                            // the first one, so a later response can still replace the DefaultUrls
                            // and AppGlobals values.
                            applyDomains(domain, domain2);
                            setServerUrl(domain);
                        }
                    }

                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void logUrl(String s) {
        Log.e("UrlManager", s);
    }

    private void setServerUrl(final String url) {
        // The guard checks for null, not empty, so an empty domain set first still blocks later
        // ones. hasServerUrl would report false in that case.
        if (this.serverUrl != null) {
            return;
        }
        logUrl("setServerUrl: " + url);
        this.serverUrl = url;

        if (listener != null) {
            listener.onServerUrlSet();
        }
    }

    /**
     * domain2 goes only to userNickname and imageUrl. Every other field receives domain1.
     */
    private void applyDomains(String url1, String url2) {
        String domain1 = url1;
        String domain2 = url2;
        AppGlobals.deviceId = domain1;
        AppGlobals.userNickname = domain2;
        AppGlobals.channelName = domain1;
        AppGlobals.packageName = domain1;
        AppGlobals.appVersion = domain1;
        DefaultUrls.apiUrl = domain1;
        DefaultUrls.cdnUrl = domain1;
        DefaultUrls.webUrl = domain1;
        DefaultUrls.uploadUrl = domain1;
        DefaultUrls.imageUrl = domain2;

    }

    public boolean hasServerUrl() {
        return !TextUtils.isEmpty(serverUrl);
    }


    public String transformUrl(String origin) {
        return SecurityKeyUtils.decryptWithDefaultKeys(origin);
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Cached plugin values are applied after the address requests start. A later fetchPluginInfo
     * response overwrites them.
     */
    public void init() {
        // 解码之后的urls
        ossUrls = transformUrl(KeyConfig.INSTANCE.getOssUrls());
        parseOssUrls();

        // 总是使用记录
        ConfigRoomPluginInfo configRoomPluginInfo = CacheManager.getInstance().getObject(ConfigRoomPluginInfo.class, "watchTogether");
        if (configRoomPluginInfo != null) {
            DefaultUrls.h5Url = configRoomPluginInfo.getWatchSearchHttpUrl();
            DefaultUrls.socketUrl = configRoomPluginInfo.getWatchSearchSocketUrl();
        }
        ConfigPointsServicePluginInfo configRoomPluginInfo2 = CacheManager.getInstance().getObject(ConfigPointsServicePluginInfo.class, "pointService");
        // The cached point-service URL is used only when enable() is true.
        if (configRoomPluginInfo2 != null && configRoomPluginInfo2.enable()) {
            DefaultUrls.fallbackUrl = configRoomPluginInfo2.getServiceUrl();
        }
    }

    public void clearListener(){
        listener = null;
    }
    public void setListener(UrlListener listener) {
        this.listener = listener;

        // When the list has already failed, the new listener is called right away, during
        // registration.
        if (urlsFailed) {
            listener.onUrlsFailed();
        }
    }


}

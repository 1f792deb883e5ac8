/*
 * Starts the application process and wires its SDKs, plugins and global state. In the main
 * process, attachBaseContext fills static globals (secret config, channel, app code, URLs) before
 * handing off to the base class. onProcessName starts the download engine and then, on its own
 * thread, analytics, P2P ports and a clipboard lifecycle listener. onMainProcessStart sets audio,
 * skin and theme on the calling thread and then, on another thread, the user token, activity
 * tracking, push and the player, danmu, chat, streaming and video-cache plugins. Plugins are
 * loaded by class name and looked up by interface, and each looked-up plugin is null-checked
 * before use.
 */
package com.galvivo.module;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.getui.gs.ias.core.GsConfig;
import com.getui.gs.sdk.GsManager;
import com.galvivo.MainTabActivity;
import com.galvivo.SplashActivity;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseApplication;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.engineer.EngineerConfig;
import app.log2.Logger;
import com.galvivo.module.crash.CrashActivity;
import com.galvivo.module.player.HorizontalPlayerActivity;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.player.kernel.PlayerSupportManager;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.plugin.provider.IP2pProvider;
import com.galvivo.plugin.provider.IPlayerProvider;
import com.galvivo.request.net.data.PageClearCacheConfig;
import com.galvivo.request.utils.AesKeyHelper;
import com.galvivo.request.utils.CacheKeys;
import com.galvivo.request.utils.ConfigDefaults;
import com.galvivo.request.utils.PageCacheConfigManager;
import com.galvivo.request.utils.ResponseDecodeManager;
import com.galvivo.request.utils.SecretConfig;
import com.galvivo.module.theme.ThemeManager;
import com.galvivo.user.UserProvider;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import adlog.AdLog;
import app.ads.MaxAdsManager;
import app.ad.listener.AdClickHandler;
import app.ad.listener.AdReporterHolder;
import app.audio.AudioFocusHelper;
import channel.ChannelFilter;
import app.lifecycle.ClipboardListener;

import app.common.AdStatsReporter;
import app.common.AppContext;
import app.common.AppGlobals;
import app.common.LayoutModeHelper;
import app.common.PlayCountManager;
import app.common.VideoDownloadManager;
import app.config.ConfigManager;
import app.config.ConfigResponse;
import danmu.DanmuConfig;
import digest.HashHelper;
import app.config2.Flags;
import helpers.ActivityTracker;
import helpers.AppSecretStore;
import helpers.DataCallback;
import json.JsonHelper;
import helpers.ProcessUtils;
import app.http.HttpLogger;
import image.ImageConfig;
import protocol.ProtocolConstants;
import app.di.PluginManager;
import app.skin2.SkinManager;
import app.skin.SkinViewInflater;
import app.device2.CacheManager;
import trace.TraceLog;
import app.url2.UrlManager;
import app.common.UserNavigation;
import app.event.TokenExpiredEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides startup, this class receives ad clicks, token-expiry events, update events and download
 * status changes, and answers the matches/transform hooks by delegating to ResponseDecodeManager.
 */
public class MaxApplication extends BaseApplication implements AdClickHandler.ClickListener {

    private void initAria() {
        Aria.init(MaxApplication.this);
    }

    private void initActivityTracking() {
        // Picks one of two color values depending on whether night mode is active when tracking
        // starts; a later mode switch does not change it here.
        DataCallback.setColors(new int[]{LayoutModeHelper.isNightMode() ? -14013389 : -1315861});
        ActivityTracker.getInstance().register(MaxApplication.this, new ActivityTracker.LifecycleCallback() {

            @Override
            public void onActivityEntered(Activity activity) {
                TraceLog.write("inout", "----------进入APP:" + activity.getClass().getName() + "----------");
                // Splash and the horizontal player return before the resume ad and the config
                // request, so neither can be interrupted by an ad.
                if ((activity instanceof SplashActivity) || (activity instanceof HorizontalPlayerActivity)) {
                    return;
                }
                if (activity instanceof BaseActivity) {
                    MaxAdsManager.getInstance().showAppResumeAd(activity);
                }
                // The cache config request needs a server URL, so it is skipped until UrlManager
                // has one.
                if (!UrlManager.getInstance().hasServerUrl()) {
                    return;
                }
                ConfigManager.getInstance().requestCacheConfig(activityConfigItem -> clearCacheIfVersionChanged(activityConfigItem));
            }

            // Clears page caches once per config version when the server enables it
            private static Integer clearCacheIfVersionChanged(ConfigResponse.ConfigItem configInfo) {
                try {
                    Log.d("GlobalConfig", "config=" + configInfo.getValue());
                    PageClearCacheConfig config = JsonHelper.getInstance().fromJson(configInfo.getValue(), PageClearCacheConfig.class);
                    if (config.isEnabled()) {
                        String lastClearVersion = CacheManager.getInstance().getString("clear_cache_version", "");
                        // Example: if the stored version is "3" and the item's ext is "4", "4" is
                        // stored and the clear flags are marked; later entries with ext "4" do
                        // nothing until the server sends a new ext.
                        if (!lastClearVersion.equals(configInfo.getExt())) {
                            CacheManager.getInstance().putString("clear_cache_version", configInfo.getExt());
                            PageCacheConfigManager.INSTANCE.markClearFlags(config);
                        }
                    }
                } catch (Exception ignored) {
                }
                return 0;
            }

            @Override
            public void onActivityExited(Activity activity) {
                TraceLog.write("inout", "----------退出APP----------");
            }
        });
        // The download status listener is set here, so download callbacks only reach
        // VideoDownloadManager after activity tracking has been set up on the background thread.
        registerDownloadHandler();
    }

    private void initBaiduStat() {
        com.baidu.mobstat.StatService.setAppKey(AesKeyHelper.decryptWithDefaultKeys(""));
        com.baidu.mobstat.StatService.setAppChannel(MaxApplication.this, "", true);
    }

    private void initPlayerProvider() {
        PluginManager.getInstance().loadPlugin("com.galvivo.player.PlayerProvider");
        IPlayerProvider playerProvider = (IPlayerProvider) PluginManager.getInstance().findPlugin(IPlayerProvider.class);
        if (playerProvider != null) {
            // The licence must be set before init is called on the same provider.
            playerProvider.setLicenceInfo(AesKeyHelper.decryptWithDefaultKeys("KGrdeE13MWX2UXSacMHgbrJKuUq4POjQiH1fBzwuF2OlQI6SLjhZmifgN+k1ef1FmjR16GeTzqmo31QkIRe0GvJ27gYMRiuXad+XlRjDcBO="),
                    AesKeyHelper.decryptWithDefaultKeys("tt6VMu+SF1m8E1Ptuj+KzTPfaj6qALmcUf8ErAsLr5GAw3fdij0YbHdZp08WrPf2"));
            playerProvider.init(this);
        }
    }

    private void initStreamingProviders() {
        if (CacheKeys.thunderEnabled) {
            PluginManager.getInstance().loadPlugin("com.galvivo.thunder.ThunderProvider");
        }
        if (Flags.castEnabled) {
            PluginManager.getInstance().loadPlugin("com.galvivo.cast.CastProvider");
            ICastProvider castProvider = (ICastProvider) PluginManager.getInstance().findPlugin(ICastProvider.class);
            // Cast port is derived from the first byte of the package name hash
            int firstByte = HashHelper.hash(AppContext.getContext().getPackageName()).getBytes()[0];
            // The hash runs even when no cast provider is found; only setPort is guarded by the
            // null check.
            int port = 9001 + (firstByte % 100);
            if (castProvider != null) {
                castProvider.setPort(port);
            }
        }
        // Registers this class for ad clicks, which onAdClick turns into a CLICK_ADV task record.
        // This happens whether or not casting is enabled.
        AdClickHandler.setListener(this);
    }

    private void initDanmuProvider() {
        PluginManager.getInstance().loadPlugin("com.galvivo.danmu.DanmuManagerProvider");
        IDanmuManagerProvider provider = (IDanmuManagerProvider) PluginManager.getInstance().findPlugin(IDanmuManagerProvider.class);
        if (provider == null) {
            return;
        }
        DanmuConfig danmuConfig = new DanmuConfig();
        danmuConfig.lineHeight = 13;
        danmuConfig.interval = 10000;
        danmuConfig.duration = 600000;
        provider.setConfig(danmuConfig);
    }

    private void initPushSdks() {
        // Each push SDK gets preInit before its full init, and that order is kept for both.
        PushManager.getInstance().preInit(MaxApplication.this);
        PushManager.getInstance().initialize(MaxApplication.this);
        GsConfig.setInstallChannel("pandapp");
        GsConfig.setDebugEnable(false);
        GsManager.getInstance().preInit(MaxApplication.this);
        GsManager.getInstance().init(MaxApplication.this);
    }

    private void initP2pProvider() {
        int portSize;
        // The port list comes from remote config, falling back to ConfigDefaults when absent.
        // Entries 0, 1 and 2 become the primary, fallback and backup ports. With two entries, only
        // the primary and fallback are set, and the backup keeps its previous value. An empty list
        // leaves all three unchanged.
        List<Short> ports = ConfigManager.getInstance().getList("config.p2p.ports", Short.class, ConfigDefaults.getPortList());
        if (!ports.isEmpty() && (portSize = ports.size()) > 0) {
            ProtocolConstants.port = ports.get(0).shortValue();
            if (portSize > 1) {
                ProtocolConstants.fallbackPort = ports.get(1);
            }
            if (portSize > 2) {
                ProtocolConstants.backupPort = ports.get(2);
            }
        }
        // Ports are written before the plugin loads, so the plugin can read them from
        // ProtocolConstants when it starts.
        PluginManager.getInstance().loadPlugin("cn.dolit.utils.P2pProvider");
        IP2pProvider p2pProvider = (IP2pProvider) PluginManager.getInstance().findPlugin(IP2pProvider.class);
        if (p2pProvider != null) {
            String tracker = ConfigManager.getInstance().getString("config.p2p.tracker", ConfigDefaults.trackerList);
            p2pProvider.setTrackerUrl(tracker);
        }
    }

    private void initUserToken() {
        UserProvider.getInstance().initToken();
    }

    /**
     * 登录状态过期（AuthInterceptor）：清除本地登录，重新打开登录页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenExpired(TokenExpiredEvent event) {
        // The login check means a token-expired event while no user is logged in neither logs out
        // nor opens the login page.
        if (UserProvider.getInstance().isLogin()) {
            UserProvider.getInstance().logout();
            UserNavigation.startLogin(this);
        }
    }

    private void initUmeng() {
        Logger.log("MaxApp", "initUmeng switch=true");
        AppGlobals.debugMode = true;
        Logger.log("MaxApp", "initUmeng channel=true");
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setCatchUncaughtExceptions(false);
        String appKey = AesKeyHelper.decryptWithDefaultKeys("RP1ax/3mWziHUXXNnk4D5PapiFfO90KtEIyICGnOBEO=");
        String APP_SECRET = AesKeyHelper.decryptWithDefaultKeys("");
        Logger.log("MaxApp", "initUmeng APP_KEY=" + appKey);
        // The key is logged in full, but the secret is masked as *** whenever it is non-empty.
        Logger.log("MaxApp", "initUmeng APP_SECRET=" + (TextUtils.isEmpty(APP_SECRET) ? "" : "***"));
        // A non-empty secret is passed through; otherwise null is passed in its place.
        if (!TextUtils.isEmpty(APP_SECRET)) {
            UMConfigure.init(MaxApplication.this, appKey, AppGlobals.channel, 1, APP_SECRET);
        } else {
            UMConfigure.init(MaxApplication.this, appKey, AppGlobals.channel, 1, null);
        }
    }

    private void initVideoCacheProvider() {
        PluginManager.getInstance().loadPlugin("com.galvivo.videocache.VideoCacheProvider");
    }

    private void initDeferredSdks() {
        // Runs on the thread started in onProcessName, alongside the main-process thread; nothing
        // here waits for the other thread.
        initUmeng();
        initP2pProvider();
        registerLifecycleCallbacks();
        AppContext.setDebugMode(false);
        PlayCountManager.refreshCountLimits();
    }

    private void initAsyncSdks() {
        // Logging is switched on or off first, so the log calls made by the later init steps
        // follow the engineer setting.
        Logger.setEnabled(EngineerConfig.getInstance().enabled);
        // The user token is initialised before activity tracking registers, so the first tracked
        // activity already sees it.
        initUserToken();
        initActivityTracking();
        initBaiduStat();
        initPushSdks();
        initPlayerProvider();
        initDanmuProvider();
        // Live-room chat (ActivityLive looks the chat plugin up without a null check).
        PluginManager.getInstance().loadPlugin("com.galvivo.chat.ChatProvider");
        initStreamingProviders();
        initVideoCacheProvider();
    }

    /**
     * Relays each Aria task status change unchanged to VideoDownloadManager.
     */
    private static void handleDownloadStatus(AriaDownloadHandler.AriaTaskStatus taskStatus, DownloadTask downloadTask) {
        VideoDownloadManager.getInstance().onTaskStatus(taskStatus, downloadTask);
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ClipboardListener());
    }

    @Override
    public void onMainProcessStart() {
        // Audio focus, skin and theme are set up on the calling thread before the background
        // thread starts, so the first screens are inflated with the stored skin and theme.
        super.onMainProcessStart();
        AudioFocusHelper.getInstance().init(this);
        SkinManager.getInstance().init(this);
        SkinManager.getInstance().registerInflater(new SkinViewInflater());
        ThemeManager.getInstance().applyStoredTheme(this);
        new Thread(() -> initAsyncSdks()).start();
    }

    @Override
    public boolean matches(@Nullable String input) {
        // Reports whether the input is a security API according to ResponseDecodeManager;
        // transform then supplies the encrypted query for such input.
        return ResponseDecodeManager.INSTANCE.isSecurityApi(input);
    }

    @Override
    public String transform(@Nullable String input) {
        return ResponseDecodeManager.INSTANCE.encryptQuery(input);
    }

    @Override
    public void onAdClick(AdvItemModel advItemModel) {
        TaskHelper.getInstance().trackTask(TaskHelper.TaskType.CLICK_ADV);
    }

    @Override
    protected PendingIntent createPendingIntent() {
        Intent intent = new Intent(getApplicationContext(), MainTabActivity.class);
        // FLAG_IMMUTABLE gives the intent the explicit mutability that recent Android versions
        // require; request code 0 is used for every such intent.
        return PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onProcessName(String processName) {
        // Aria is initialised synchronously, before the deferred thread starts, so download calls
        // made after this method returns find it ready.
        initAria();
        new Thread(() -> initDeferredSdks()).start();
    }

    @Override
    protected boolean handleUpdateEvent(int type, VersionInfoResp infoResp) {
        BirdUpdateDialog.show(getApplicationContext(), type, infoResp);
        // After showing the update dialog, true is returned on every call.
        return true;
    }

    public void registerDownloadHandler() {
        AriaDownloadHandler.getInstance().setStatusListener((aria, ariaTask) -> handleDownloadStatus(aria, ariaTask));
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Other processes skip every step below and only attach the base context.
        if (ProcessUtils.isMainProcess(base)) {
            AppContext.init(base);
            String adminRsa = "OsPLGn/F/cbXmbqTFP/+wQ==";
            String requestRsa = "wMAYzF8IFV+vZyBkgtASWZ3VJGn16qCTsGjqs0KP79Lmg/nxNLZmqhYmrQ6YfNzbkYdDPhbiBX3PrASxRTsEmzG4iUZ2357UBPdcjymzgv/QdSb0oG0jUwiTAY7oJt0gQNpHXQB6AJlSf6GzUBBK1w==";
            String value = "wt07XGTURCVniheCXK1X4SqI3g3AzZmQIhPsR5ar9Ls=";
            String ROOT_KEY = "YT7MFs7DrSmwAwmTKbAK47GUyZpcPaaBswKoP9ex7XMCz8trus8GdDpBt80GqAk2";
            String ROOT_IV = "IZqqsqXdVNmR9N/QzBr3mYxNdgMF8R3xj5y9zlyRPDcUO5k9dxnY3OXSxX1vRvH6mMTeOA7JFlkPA1I+ZlfEzLA5xknBP4AvUs3R4hQ6axvJIUief0sx4TR/3cxHlZdGHUHKX/ISqzuRP97T271Eu10FL6cFzAvxt28Rw5DIZ0si5X3GlPjiI68JwMlSi5f7bs8htWQlzatRhhu7wnclQW5+gMiZmw/ydRaaw5eotXkQdIGiXUY6Y6g60Qapw8Rdq25fIIK4SS6kwJJYk20e83zTLafR9GOAK27EpY74G/Y=";
            String clipboardRsa = "6FOsDIJoxuN6XN8dvDAUbQ==";
            // The keys and remaining strings are handed to SecretConfig as they stand before any
            // network setup, so UrlManager and the request code below can use them.
            SecretConfig.INSTANCE.applyKeys(adminRsa, requestRsa, value, ROOT_KEY, ROOT_IV, clipboardRsa,
                    "\u793a\u4f8b\u5f71\u9662", "AWSS@E", "11GK2w", "e32144", "AAA112",
                    "LO&hil", "U*Yjgt", "UITB)F",
                    "FVnqubO0j9NSHQ2LcyYb2SLptTnKLdOwba2Dew07T/J0SJNgIQoOGTcq32IysGGTzOHRh4/7UWIovyTPdTp96KWazUuXqUVFZpImS5FcXfJTX8DnuUxGLWnLLPrGvI+6Ty90jWLso4Uap2FU37qTc9weR1kcncPiZS4u/I5lS2Svqp2+en8h2vhazWDLS0sExde1xoa3WysPKKk5azdAGu+o1KDVQSKD9gohuwZjrnoc2HcP11oodUo8nJPh0NGRdgb74Hy3FCjt+1Xf5/EMUpi0J31p6vwbVezB1M/REpogqK2z+rYnQqTdq3jEHbMhRPbOZ8IHCckNMAmGk1SIAPe+jGuiLWQ6J38oP3O2qQK3tskj6Chs+DaKHWXmbvqJxwkL2r71IKVpnJ3HRZxxER1HH+JL8Z7JwaEvSktV26pMlJLPvS8htO1KRdcR8RQAQVoSVEuow6j77zLu1wiy8jNm2yqyepCz/RcLQT+mwyRfcaBdTISuTa4quGJiX94xeulbLXWAXXq7sNkL4ujWN8qnQddEB/41o+7PcOvAA2M=");
            AppSecretStore.init(AppContext.getContext());
            HttpLogger.setEnabled(false);
            AdLog.setEnabled(false);
            ImageConfig.hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            UrlManager.getInstance().init();
            AdReporterHolder.setReporter(new AdStatsReporter());
            String channel = ChannelReaderUtil.getChannel(base);
            Logger.log("MaxApp", "um channel=" + channel);
            // An empty channel from the package falls back to "10000", so AppGlobals.channel,
            // ChannelFilter and getChannelName never see an empty channel in the main process.
            if (TextUtils.isEmpty(channel)) {
                channel = "10000";
            }
            AppGlobals.channel = channel;
            ChannelFilter.setChannel(channel);
            AppGlobals.fileProviderAuthority = "com.example.videoapp.fileprovider";
            AppGlobals.debugMode = true;
            AppGlobals.appCode = 3007L;
            // The initialized flag is set only after the channel and the other globals have been
            // assigned.
            AppContext.initialized = true;
            PlayerSupportManager.getInstance().init("3#4#");
        }
        super.attachBaseContext(base);
    }

    @Override
    public String getChannelName() {
        // Returns the channel assigned in attachBaseContext. In non-main processes it holds
        // whatever AppGlobals.channel was given elsewhere.
        return AppGlobals.channel;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // On a crash, the custom error activity shows the details and restarts into the splash
        // screen. Crashes closer together than 2000 ms are treated as a crash loop by the library.
        CaocConfig.Builder.create().backgroundMode(CaocConfig.BACKGROUND_MODE_SHOW_CUSTOM).enabled(true).showErrorDetails(true).minTimeBetweenCrashesMs(2000).restartActivity(SplashActivity.class).errorActivity(CrashActivity.class).apply();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AudioFocusHelper.getInstance().release();
        // The P2P plugin is shut down only if it was loaded; the lookup returns null otherwise.
        IP2pProvider p2pProvider = (IP2pProvider) PluginManager.getInstance().findPlugin(IP2pProvider.class);
        if (p2pProvider != null) {
            p2pProvider.shutdown();
        }
        AriaDownloadHandler.getInstance().release();
    }
}

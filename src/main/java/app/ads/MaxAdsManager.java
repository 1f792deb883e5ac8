/*
 * Singleton that decides whether and where ads appear: each scene method reads an ad position id
 * from the lazily loaded RemoteAdConfig, checks the user's ad rights and a per-key minimum show
 * interval, then hands the id to the interstitial, reward, feed or splash manager. init() has to
 * run first, because it reloads the config, turns each configured interval from seconds into
 * milliseconds keyed by ad key, and initializes the ad SDK, and showSplashAd fails at once until
 * it has finished. Show times are stamped per ad key in an in-memory map when a show is requested
 * and compared with the interval on the next request. Reward listeners record whether the reward
 * was granted and act on a close without it. Two idle flags, one for interstitials and one for
 * reward videos, drive MainTabActivity's busy state, which is cleared only when both are idle.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.dytiantang.one.R;
import com.galvivo.MainTabActivity;
import app.log2.Logger;
import com.galvivo.request.utils.AesKeyHelper;
import com.galvivo.request.utils.AnalyticsReporter;
import com.galvivo.views.widgets.ToastHelper;
import com.huijin.ads.enity.AdsResourceEnum;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.util.HashMap;

import app.base.ActivityStack;
import app.equity.EquityManager;
import app.common.AssetReader;
import app.ads.callback.AdEventListener;
import app.ads.callback.AdStatusCallback;
import app.ads.callback.EmptyAdListener;

import adlog.AdLog;

import util.AdSizeHelper;

import ads.init.AdsSdkInitializer;

import ads.feed.FeedAdManager;
import ads.feed.InterstitialAdManager;
import ads.feed.BaseAdListener;
import ads.feed.RewardAdManager;
import ads.feed.SplashAdManager;

import adutil.AdLogger;
import adutil.AdIdParser;

/**
 * 广告管理器
 */
public class MaxAdsManager {

    /**
     * Single shared instance created by the first getInstance() call; the interval, show-time,
     * reward and idle state below lives on it, so every caller shares one set of limits.
     */
    private static MaxAdsManager instance;

    /**
     * Creation is guarded by the class lock so concurrent first calls build only one manager;
     * later calls still enter the lock before returning the cached instance.
     */
    public static MaxAdsManager getInstance() {
        synchronized (MaxAdsManager.class) {
            if (instance == null) {
                instance = new MaxAdsManager();
            }
        }
        return instance;
    }

    /**
     * Cached remote configuration, null until first read; init() nulls it again so the next
     * getAdConfig() reloads it.
     */
    private RemoteAdConfig adConfig;

    private MaxAdsManager() {

    }

    /**
     * Loads the configuration on first use; every scene method reads its ad position ids through
     * here and sees whatever RemoteAdConfig.load() returned at that moment.
     */
    public RemoteAdConfig getAdConfig() {
        if (adConfig == null) {
            adConfig = RemoteAdConfig.load();
        }
        return adConfig;
    }

    /**
     * Keys are an ad key plus "_show_interval" or "_last_show_time", and values are Long
     * milliseconds. Both maps live only in memory, so after a process start no key has a last show
     * time and the first request for each passes the interval check.
     */
    private HashMap<String, Long> showIntervals = new HashMap<>();
    private HashMap<String, Long> lastShowTimes = new HashMap<>();

    /**
     * Returns the raw map; values are put as Long and getAdShowInterval unboxes them, so anything
     * else stored under a key makes that read fail and fall back to 0.
     */
    public HashMap getShowIntervals() {
        if (showIntervals == null) {
            showIntervals = new HashMap<>();
        }
        return showIntervals;
    }

    /**
     * Same lazy guard as getShowIntervals; readLastShowTime only accepts Long values read from
     * this map.
     */
    public HashMap getLastShowTimes() {
        if (lastShowTimes == null) {
            lastShowTimes = new HashMap<>();
        }
        return lastShowTimes;
    }

    /**
     * Set at the end of init() once an app id was found; while false, showSplashAd reports a load
     * failure instead of loading.
     */
    private boolean initialized = false;

    /**
     * 初始化SDK
     * @param context 上下文
     * @param appIdSe  appId字符串
     * @param appIdSeKey1  appIdSe密钥
     * @param appIdSeKey2  appIdSe密钥
     * @param adStatusCallback 初始化回调
     */
    public void init(Context context, String appIdSe, String appIdSeKey1, String appIdSeKey2, AdStatusCallback adStatusCallback) {

        // Dropping the cached config makes initAdShowIntervals() and the app id lookup below use a
        // freshly loaded configuration.
        adConfig = null;
        // Intervals have to be stored before any scene method runs canShowAd; otherwise every key
        // reads interval 0 and is never throttled.
        initAdShowIntervals();
        String appId = getAdConfig().getAppId();

        // A config-supplied app id wins; the encrypted argument is only decrypted when the config
        // has none.
        if (TextUtils.isEmpty(appId)) {
            appId = AesKeyHelper.decryptWithDefaultKeys(appIdSe);
        }
        // With no app id from either source the method returns before SDK setup, and initialized
        // stays false, so splash requests fail immediately.
        if (TextUtils.isEmpty(appId)) return;
        // Both key arguments are decrypted the same way; the second is installed in AdIdParser
        // before the log call that uses getRealAppId.
        String appIdSeKey1Real = AesKeyHelper.decryptWithDefaultKeys(appIdSeKey1);
        String appIdSeKey2Real = AesKeyHelper.decryptWithDefaultKeys(appIdSeKey2);

        AdIdParser.setKey(appIdSeKey2Real);
        AdLog.info("MaxAdsManager", "appId：" + appId);
        AdLog.info("MaxAdsManager", "appIdReal：" + AdIdParser.getRealAppId(appId));

        // Reads the site_config asset and passes it, the installer channel, the app id and both
        // decrypted keys to the SDK initializer; any exception from reading or initializing is
        // only logged.
        try {
            String json = AssetReader.readAsset(context, "site_config");
            AdLogger.init();
            AdsSdkInitializer.initSdk(context, adStatusCallback, appIdSeKey2Real, json, appId, ChannelReaderUtil.getChannel(context), appIdSeKey1Real);
            // 10 * 1000 = 10000 ms splash load timeout.
            SplashAdManager.getInstance().setTimeoutMs(10 * 1000);
        } catch (Exception e) {
            Log.e("MaxAdsManager", e.getMessage());
        }
        // Reached even when the try block threw, so initialized means an app id was present, not
        // that the SDK started.
        initialized = true;
    }

    /**
     * 释放插屏销毁广告
     */
    public void releaseInterstitialAds() {
        // All three interstitial managers are released: the preload one, the second one that
        // landscape pause ads use, and the primary one that loadAndShowInterstitial uses.
        InterstitialAdManager.getPreloadInstance().destroy2();
        InterstitialAdManager.getSecondInstance().destroy2();
        InterstitialAdManager.getInstance().destroy2();
    }

    /**
     * 释放奖励销毁广告
     */
    public void releaseRewardAds() {
        RewardAdManager.getInstance().destroy3();
    }

    /**
     * 释放开屏销毁广告
     */
    public void releaseSplashAds() {
        SplashAdManager.getInstance().destroy4();
    }

    /**
     * 加载和展示激励广告
     *
     * @param activity 活动
     * @param adPosId  广告位
     * @param adKey    广告标识
     */
    private void loadOrShowReward(Activity activity, String adPosId, String adKey) {
        // Reward entry used by the scene methods: isCustomScene false means canShowAd is consulted
        // inside loadAndShowRewardVideo.
        loadAndShowRewardVideo(activity, adPosId, adKey, false);
    }

    /**
     * 是否可以展示广告
     *
     * @param adKey
     * @param isCustomScene 场景广告无权限管理
     * @return
     */
    private boolean canShowAd(String adKey, boolean isCustomScene) {

        // A key never shown reads last show time 0, so the current time minus 0 is far above any
        // interval and the time check passes.
        long ad_show_last = readLastShowTime(adKey);
        long ad_show_interval = getAdShowInterval(adKey);
        long currentTimeMillis = System.currentTimeMillis();
        AdLog.info("MaxAdsManager", "ad_show_last :" + ad_show_last);
        AdLog.info("MaxAdsManager", "ad_show_interval :" + ad_show_interval);
        AdLog.info("MaxAdsManager", "currentTimeMillis :" + currentTimeMillis);
        AdLog.info("MaxAdsManager", "ad_show_diff :" + (currentTimeMillis - ad_show_last));
        // Custom-scene callers skip the rights check here because their scene handles it; all
        // other requests are refused when checkAdRights() reports the no-ads permission.
        if (!isCustomScene && !checkAdRights()) { //场景广告(自定义广告)的权益控制在各个场景
            return false;
        }

        // Example: interval 30000 ms and last show 12000 ms ago gives 12000 < 30000, so the
        // request is inside the interval; with interval 0 this branch is never taken.
        if (System.currentTimeMillis() - ad_show_last < ad_show_interval) {//小于广告展示间隔
            AdLog.info("MaxAdsManager", "isAdCanShow adKey:" + adKey + " can not show, ad_show_last = " + ad_show_last + " ad_show_interval=" + ad_show_interval);
            // Inside the interval the two pre-reward keys depend on their granted flag: one whose
            // last show granted the reward (flag true) is refused, while one closed without the
            // reward (flag false) may show again at once. All other keys are refused.
            if (TextUtils.equals(adKey, "preReward")) {
                //如果设置了观看过一次预览激励广告,放开预览播放限制
                return !preRewardGranted;
            } else if (TextUtils.equals(adKey, "preDownloadReward")) {
                return !preDownloadRewardGranted;
            }

            return false;
        }

        return true;
    }

    /**
     * 每次展示广告记录展示时间
     *
     * @param adKey
     */
    private void saveAdShowLastTime(String adKey) {
        // Stamps the wall-clock time under adKey + "_last_show_time", overwriting the previous
        // stamp for that key.
        String key = adKey + "_last_show_time";
        long lastShowTime = System.currentTimeMillis();
        getLastShowTimes().put(key, lastShowTime);
        AdLog.info("MaxAdsManager", "saveAdShowLastValue key=" + key + ", value=" + lastShowTime);
    }

    /**
     * 保存广告展示间隔
     *
     * @param adKey
     * @param showInterval 未转换为毫秒值
     */
    private void saveAdShowInterval(String adKey, String showInterval) {
        // Stores the interval converted to milliseconds under adKey + "_show_interval", replacing
        // any earlier value for that key.
        String key = adKey + "_show_interval";
        long value = parseIntervalMillis(showInterval);

        getShowIntervals().put(key, value);
        AdLog.info("MaxAdsManager", "saveAdShowIntervalValue key=" + key + ", value=" + value);
    }

    /**
     * Returns 0 for null, empty or non-numeric text, which turns off throttling for that key.
     * Examples: "30" gives 30000, " 45 " is trimmed and gives 45000, "abc" logs a warning and
     * gives 0.
     */
    private long parseIntervalMillis(String showInterval) {
        long value = 0;
        if (!TextUtils.isEmpty(showInterval)) {
            showInterval = showInterval.trim();
            try {
                value = Long.parseLong(showInterval) * 1000;
            } catch (NumberFormatException e) {
                AdLog.warn("MaxAdsManager", "getIntervalTime:" + e.getMessage());
            }
        }
        return value;
    }

    /**
     * 读取广告展示间隔
     *
     * @param adKey
     */
    private long getAdShowInterval(String adKey) {
        String key = adKey + "_show_interval";
        long value = 0;
        try {
            // The raw map returns Object, which is cast to Long and unboxed; a missing key gives
            // null, the unboxing throws, the error is reported and 0 is returned, so keys that
            // initAdShowIntervals never stored are not time-limited.
            value = (long) getShowIntervals().get(key);
        } catch (Exception e) {
            AnalyticsReporter.INSTANCE.reportErrorLog("getAdShowIntervalValue", e.getMessage());
        }

        return value;
    }

    /**
     * 读取上次展示时间
     * @param adKey
     * @return
     */
    private long readLastShowTime(String adKey) {
        // Only a Long stored under adKey + "_last_show_time" counts; null or any other type falls
        // through to 0, meaning never shown.
        String time_key = adKey + "_last_show_time";

        Object showTimeObject = getLastShowTimes().get(time_key);
        if (showTimeObject != null && (showTimeObject instanceof Long)) {
            AdLog.info("MaxAdsManager", "getAdShowLastValue key=" + time_key + ", showTimeObject=" + showTimeObject);
            return (long) showTimeObject;
        }

        return 0;
    }

    /**
     * 播放详情页跳激励广告，
     * 这里用来保存激励广告是否看过，不用来保存广告时间控制
     */
    boolean rewardReceived = false;
    /**
     * Set by the reward listener's onAdDismiss for a preReward ad and cleared whenever a new
     * preReward ad starts; canShowAd reads it only while the preReward interval is still running.
     */
    private boolean preRewardGranted = false;
    /**
     * Same role as preRewardGranted, for the preDownloadReward key.
     */
    private boolean preDownloadRewardGranted = false;
    private boolean isAdPosLogEnabled() {
        return false;
    }
    private void logAdPosId(String ad_pos_id) {
        if (isAdPosLogEnabled())
            AdLog.debug("MaxAdsManager", "ad_pos_id = " + ad_pos_id);
    }

    /**
     * Returns false when EquityManager reports the permission type, which this class treats as the
     * user having no ads; scene methods call it before reading config, and canShowAd calls it
     * again for non-custom scenes.
     */
    private boolean checkAdRights() {

        boolean hasNoAdRights = EquityManager.getInstance().hasPermissionType();
        if (hasNoAdRights) {
            AdLog.info("MaxAdsManager", "current user has no ad rights, pass ad");
            return false;
        }
        return true;
    }

    /**
     * 应用恢复展示
     */
    public boolean showAppResumeAd(Activity activity) {
        // Returns true once the request is handed to loadAndShowInterstitial, even if canShowAd
        // then refuses it there; false only for missing rights or an empty position id.
        if (!checkAdRights()) return false;
        String ad_pos_id = getAdConfig().getInterstitial().applicationResumeInterstitial;

        if (!TextUtils.isEmpty(ad_pos_id)) {
            loadAndShowInterstitial(activity, ad_pos_id, "application_resume_interstitial");
            logAdPosId(ad_pos_id);
            return true;
        } else {
            AdLog.warn("MaxAdsManager", "loadOrShowAdWithAppResumeScene application_resume_interstitial is null");
            return false;
        }
    }
    /**
     * 首页场景
     */
    public boolean showHomeScenesRewardAd(Activity activity) {
        // Home reward path: if this ad closes without the reward, the reward listener calls
        // ActivityStack.finishAll().
        if (!checkAdRights()) return false;
        String ad_pos_id = getAdConfig().getReward().indexReward;

        if (!TextUtils.isEmpty(ad_pos_id)) {
            loadOrShowReward(activity, ad_pos_id, "indexReward");
            AdLog.info("MaxAdsManager", "loadOrShowAdWithHomeScene indexReward");
            logAdPosId(ad_pos_id);
            return true;
        } else {
            AdLog.warn("MaxAdsManager", "loadOrShowAdWithHomeScene indexReward is null");
            return false;
        }
    }
    /**
     * 下载管理页面
     */
    public boolean showDownloadPageAd(Activity activity) {
        if (!checkAdRights()) return false;
        String ad_pos_id = getAdConfig().getInterstitial().downloadPageInterstitial;

        if (!TextUtils.isEmpty(ad_pos_id)) {
            loadAndShowInterstitial(activity, ad_pos_id, "download_page_interstitial");
            logAdPosId(ad_pos_id);
            return true;
        } else {
            AdLog.warn("MaxAdsManager", "loadOrShowAdWithDownloadPageScene download_page_interstitial is null");
            return false;
        }
    }

    /**
     * 冷启动
     */
    public boolean showColdLaunchAd(Activity activity) {
        // The same launch_complete position id can be warmed up earlier by preloadSplashScenes,
        // which preloads it on the primary interstitial manager that this call later shows from.
        if (!checkAdRights()) return false;
        String ad_pos_id = getAdConfig().getInterstitial().launchCompleteInterstitial;

        if (!TextUtils.isEmpty(ad_pos_id)) {
            loadAndShowInterstitial(activity, ad_pos_id, "launch_complete_interstitial");
            AdLog.warn("MaxAdsManager", "loadOrShowAdWithColdLauchScene launch_complete_interstitial:" + ad_pos_id);
            logAdPosId(ad_pos_id);
            return true;
        } else {
            AdLog.warn("MaxAdsManager", "loadOrShowAdWithColdLauchScene launch_complete_interstitial is null");
            return false;
        }
    }

    /**
     * 我的下载项
     */
    public boolean showDownloadRewardAd(Activity activity) {
        // No rights check up front: preDownloadReward counts as a custom scene, so canShowAd only
        // applies its interval and the preDownloadRewardGranted rule.
        String ad_pos_id = getAdConfig().getReward().preDownloadReward;

        if (!TextUtils.isEmpty(ad_pos_id)) {
            // Checked here so the toast is not shown for a request that would be refused;
            // loadAndShowRewardVideo repeats the same check with the same custom flag.
            if (!canShowAd("preDownloadReward", true)) return false;
            ToastHelper.getInstance().showSafe("需看完广告才能下载哦");
            loadOrShowReward(activity, ad_pos_id, "preDownloadReward");
            AdLog.info("MaxAdsManager", "loadOrShowAdWithDownloadScene preDownloadReward");
            logAdPosId(ad_pos_id);
            return true;
        } else {
            AdLog.warn("MaxAdsManager", "loadOrShowAdWithDownloadScene preDownloadReward is null");
            return false;
        }
    }

    /**
     * 首页场景
     */
    public boolean showHomeInterstitialAd(Activity activity) {
        // home_interstitial has its interval set by initAdShowIntervals, so a repeat call within
        // it still returns true but loads nothing.
        if (!checkAdRights()) return false;
        String ad_pos_id = getAdConfig().getInterstitial().homeInterstitial;
        AdLog.info("MaxAdsManager", "loadOrShowAdWithHomeScene " + ad_pos_id);
        if (!TextUtils.isEmpty(ad_pos_id)) {
            loadAndShowInterstitial(activity, ad_pos_id, "home_interstitial");
            AdLog.warn("MaxAdsManager", "loadOrShowAdWithHomeScene home_interstitial: " + ad_pos_id);
            logAdPosId(ad_pos_id);
            return true;
        } else {
            AdLog.warn("MaxAdsManager", "loadOrShowAdWithHomeScene home_interstitial is null");
            return false;
        }
    }


    /**
     * 播历页面
     */
    public void showHistoryPageAd(Activity activity) {
        if (!checkAdRights()) return;
        String ad_pos_id = getAdConfig().getInterstitial().historyPageInterstitial;

        if (!TextUtils.isEmpty(ad_pos_id)) {
            loadAndShowInterstitial(activity, ad_pos_id, "history_page_interstitial");
            logAdPosId(ad_pos_id);
        } else {
            AdLog.warn("MaxAdsManager", "loadOrShowAdWithHistoryScene history_page_interstitial is null");
        }
    }

    /**
     *  信息流广告:我的页面
     */
    public void loadMyPageFeedAd(Activity activity, ViewGroup container) {
        // Feed scenes have no rights check; loadFeedAd throttles only by position id.
        String ad_pos_id = getAdConfig().getInfoFlow().myPage;
        loadFeedAd(activity, container, ad_pos_id, "myPage");
    }

    /**
     * 我的页面
     */
    public void showMyPageAd(Activity activity) {
        if (!checkAdRights()) return;
        String ad_pos_id = getAdConfig().getInterstitial().myPageInterstitial;

        if (!TextUtils.isEmpty(ad_pos_id)) {
            loadAndShowInterstitial(activity, ad_pos_id, "my_page_interstitial");
            logAdPosId(ad_pos_id);
        } else {
            AdLog.warn("MaxAdsManager", "loadOrShowAdWithMeScene my_page_interstitial is null");
        }
    }

    /**
     * 信息流广告:下载项
     */
    public void loadDownloadPageFeedAd(Activity activity, ViewGroup container) {
        String ad_pos_id = getAdConfig().getInfoFlow().downloadPage;
        loadFeedAd(activity, container, ad_pos_id, "downloadPage");
    }

    /**
     * Idle flags for the two full-screen ad types; each is cleared by its own listener on close or
     * load failure, and MainTabActivity leaves the busy state only when both are true.
     */
    private boolean interstitialIdle = true;
    private boolean rewardAdIdle = true;

    /**
     * Example: a reward video is playing (rewardAdIdle false) when an interstitial closes;
     * interstitialIdle becomes true, but setBusy(false) waits until the reward ad also closes or
     * fails.
     */
    private void notifyMainTabIdle(Activity activity) {
        if (!(activity instanceof MainTabActivity)) return;
        if (interstitialIdle && rewardAdIdle) {
            ((MainTabActivity) activity).setBusy(false);
        }
    }

    /**
     * Sets busy unconditionally; activities other than MainTabActivity are ignored by both notify
     * methods.
     */
    private void notifyMainTabBusy(Activity activity) {
        if (!(activity instanceof MainTabActivity)) return;
        ((MainTabActivity) activity).setBusy(true);
    }

    /**
     * 加载和显示插屏广告
     *
     * @param activity 活动
     * @param adPosId  广告位
     * @param adKey    广告标识
     */
    private void loadAndShowInterstitial(Activity activity, String adPosId, String adKey) {
        // Refused requests return before any flag or listener changes, so a throttled call leaves
        // the busy state as it was.
        if (!canShowAd(adKey, false)) return;
          interstitialIdle = false;
          notifyMainTabBusy(activity);
        // Installed on the shared primary interstitial manager before loading, replacing the
        // listener of any earlier request; only load failure and close reset the idle flag.
        InterstitialAdManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String adKey, AdsResourceEnum adType) {

            }

            @Override
            public void onAdLoadFail(CSJAdError error, String adKey, AdsResourceEnum adType) {
                interstitialIdle = true;
                notifyMainTabIdle(activity);
            }

            @Override
            public void onAdReady(MediationBaseManager ad, AdsResourceEnum adType) {

            }

            @Override
            public void onAdShow2(MediationBaseManager ad, AdsResourceEnum adType, boolean isMute) {

            }

            @Override
            public void onAdClose2(MediationBaseManager ad, AdsResourceEnum adType, boolean isMute) {
                interstitialIdle = true;
                notifyMainTabIdle(activity);
            }

            @Override
            public void onAdComplete(MediationBaseManager ad, AdsResourceEnum adType, boolean rewardIdVerify) {

            }

            @Override
            public void onAdClick2(MediationBaseManager ad, AdsResourceEnum adType, boolean isMute) {

            }

            @Override
            public void onAdDismiss(MediationBaseManager ad, AdsResourceEnum adType, boolean rewardIdVerify) {

            }

            @Override
            public void onAdRenderFail(CSJAdError error, String adKey, AdsResourceEnum adType, boolean isExpress) {

            }

            @Override
            public void onAdSkip(MediationBaseManager ad, AdsResourceEnum adType, boolean isUserInteraction) {

            }
        });
        // A preload with the same position id is issued on the same manager immediately before
        // loadAndShowAd.
        InterstitialAdManager.getInstance().preloadAd(activity, adPosId);
        InterstitialAdManager.getInstance().loadAndShowAd(activity, adPosId);
        AdLog.info("MaxAdsManager", "loadAndShowIntersititialAd " + adKey);
        // The show time is stamped when the request is made, not when the ad appears, so the
        // interval starts even if the load later fails.
        if (!TextUtils.isEmpty(adKey)) saveAdShowLastTime(adKey);
    }
    /**
     * 我的积分中心
     */
    public boolean showPointsRewardAd(Activity activity,  EmptyAdListener adListener) {
        // Points-center reward ad: no rights or interval check applies, since
        // loadAndShowRewardVideo is called with isCustomScene true, and the caller's adListener
        // receives events through the forwarder below.
        String adKey = "pointsReward";
        String ad_pos_id = getAdConfig().getReward().pointsReward;
        AdLog.info("MaxAdsManager", "loadOrShowAdWithPointsCenterScene ad_pos_id：" + ad_pos_id);
        AdLog.info("MaxAdsManager", "loadOrShowAdWithPointsCenterScene real ad_pos_id：" + AdIdParser.getRealAppId(ad_pos_id));
        if (!TextUtils.isEmpty(ad_pos_id)) {
            loadAndShowRewardVideo(activity, ad_pos_id, adKey, true);
            // A forwarding listener (BaseAdListener passes every event on to adListener) replaces
            // the one loadAndShowRewardVideo() just installed. It clears the busy state on close or
            // load failure and skips the reward bookkeeping of that listener.
            BaseAdListener forwarder = new BaseAdListener() {
                @Override
                public void onAdLoadFail(CSJAdError error, String adKey, AdsResourceEnum adType) {
                    rewardAdIdle = true;
                    notifyMainTabIdle(activity);
                    super.onAdLoadFail(error, adKey, adType);
                }

                @Override
                public void onAdClose2(MediationBaseManager ad, AdsResourceEnum adType, boolean ec) {
                    rewardAdIdle = true;
                    notifyMainTabIdle(activity);
                    super.onAdClose2(ad, adType, ec);
                }
            };
            forwarder.setListener(adListener);
            RewardAdManager.getInstance().setListener(forwarder);
            AdLog.info("MaxAdsManager", "loadOrShowAdWithDownloadScene " + adKey);
            logAdPosId(ad_pos_id);
            return true;
        } else {
            AdLog.warn("MaxAdsManager", "loadOrShowAdWithDownloadScene " + adKey + " is null");
            return false;
        }
    }
    /**
     * 加载和展示激励广告
     *
     * @param activity     活动
     * @param adPosId      广告位
     * @param adKey        广告标识
     * @param isCustomScene 场景广告无权限管理
     */
    private void loadAndShowRewardVideo(Activity activity, String adPosId, String adKey, boolean isCustomScene) {
        // isCustomScene true skips canShowAd entirely. Otherwise canShowAd runs with its custom
        // flag true only for preDownloadReward, so that key skips the rights check while
        // indexReward and preReward are also rights-checked.
        if (!isCustomScene && !canShowAd(adKey, TextUtils.equals(adKey, "preDownloadReward"))) return;

        // Per-request state is reset before the listener is set: no reward yet, reward ad busy,
        // and the matching granted flag cleared so a reward from an earlier show does not carry
        // over.
        rewardReceived = false;
        rewardAdIdle = false;
        if (TextUtils.equals(adKey, "preReward"))
            preRewardGranted = false;
        if(TextUtils.equals(adKey, "preDownloadReward"))
            preDownloadRewardGranted = false;

        notifyMainTabBusy(activity);
        RewardAdManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String adKey, AdsResourceEnum adType) {
                Logger.d("MaxAdsManager", "激励广告 onAdLoadSuccess");
            }

            @Override
            public void onAdLoadFail(CSJAdError error, String adKey, AdsResourceEnum adType) {
                rewardAdIdle = true;
                notifyMainTabIdle(activity);
                Logger.d("MaxAdsManager", "激励广告 onAdLoadError");
            }

            @Override
            public void onAdReady(MediationBaseManager ad, AdsResourceEnum adType) {
                Logger.d("MaxAdsManager", "激励广告 onAdRenderSuccess");
            }

            @Override
            public void onAdShow2(MediationBaseManager ad, AdsResourceEnum adType, boolean ec) {
                Logger.d("MaxAdsManager", "激励广告 onAdShowSuccess");
            }

            // The close handler decides the outcome from rewardReceived, which onAdDismiss sets
            // earlier in the same show; adKey here is the method argument, because this callback
            // has no adKey parameter of its own.
            @Override
            public void onAdClose2(MediationBaseManager ad, AdsResourceEnum adType, boolean ec) {
                Logger.d("MaxAdsManager", "激励广告 onAdClosed isReceiveReward=" + rewardReceived);
                rewardAdIdle = true;
                notifyMainTabIdle(activity);
                if (rewardReceived) {
                    return;
                }
                // On a close without the reward, indexReward finishes every activity in
                // ActivityStack and preReward finishes only the calling activity and removes it
                // from the stack; other keys do nothing more.
                if (TextUtils.equals(adKey, "indexReward")) {
                    ActivityStack.finishAll();
                } else if (TextUtils.equals(adKey, "preReward")) {
                    activity.finish();
                    ActivityStack.unregister(activity);
                }
            }

            @Override
            public void onAdComplete(MediationBaseManager ad, AdsResourceEnum adType, boolean rc) {
                Logger.d("MaxAdsManager", "激励广告 onAdPlayEnd");
            }

            @Override
            public void onAdClick2(MediationBaseManager ad, AdsResourceEnum adType, boolean ec) {
                Logger.d("MaxAdsManager", "激励广告 onAdClicked");
            }

            // The reward is recorded in this callback: it sets rewardReceived and, for the two
            // pre-reward keys, the granted flag that canShowAd later reads.
            @Override
            public void onAdDismiss(MediationBaseManager ad, AdsResourceEnum adType, boolean isUserInteraction) {
                rewardReceived = true;
                if (TextUtils.equals(adKey, "preReward"))
                    preRewardGranted = true;
                if(TextUtils.equals(adKey, "preDownloadReward"))
                    preDownloadRewardGranted = true;
            }

            @Override
            public void onAdRenderFail(CSJAdError error, String adKey, AdsResourceEnum adType, boolean isExpress) {
                Logger.d("MaxAdsManager", "激励广告 onAdPlayError");
            }

            @Override
            public void onAdSkip(MediationBaseManager ad, AdsResourceEnum adType, boolean ec) {
                Logger.d("MaxAdsManager", "激励广告 onAdPlayStart");
            }
        });
        // Loading starts only after the listener is in place, so this request's callbacks reach
        // it.
        RewardAdManager.getInstance().loadAndShowAd(activity, adPosId);
        // Same request-time stamping as for interstitials.
        if (!TextUtils.isEmpty(adKey)) saveAdShowLastTime(adKey);
    }

    public void loadPlayPageFeedAd(Activity activity, ViewGroup container) {
        String ad_pos_id = getAdConfig().getInfoFlow().playPage;
        loadFeedAd(activity, container, ad_pos_id, "playPage");
    }

    public void showPlaybackPageAd(Activity activity) {
        if (!checkAdRights()) return;
        String ad_pos_id = getAdConfig().getInterstitial().playbackPageInterstitial;

        if (!TextUtils.isEmpty(ad_pos_id)) {
            loadAndShowInterstitial(activity, ad_pos_id, "playback_page_interstitial");
        } else {
            AdLog.warn("MaxAdsManager", "loadOrShowAdWithPlayDetailScene playback_page_interstitial is null");
        }
    }

    /**
     * Orientation picks both the position id and the interval key: landscape uses
     * player_pause_landscape_interstitial on the second interstitial manager, portrait uses
     * playback_pause_vertical_interstitial through loadAndShowInterstitial; any exception is
     * caught and printed.
     */
    public void showPlayPauseAd(Activity activity, boolean isLandscape) {
        if (!checkAdRights()) return;
        try {
            String ad_pos_id = getAdConfig().getInterstitial().playbackPauseVerticalInterstitial;
            String adKey = "playback_pause_vertical_interstitial";
            if (isLandscape) {
                ad_pos_id = getAdConfig().getInterstitial().playerPauseLandscapeInterstitial;
                adKey = "player_pause_landscape_interstitial";
            }
            if (!TextUtils.isEmpty(ad_pos_id)) {
                if (!canShowAd(adKey, false)) return;
                // The landscape path checks the interval itself and never touches the idle flags,
                // so it does not mark MainTabActivity busy.
                if (isLandscape) {
                    InterstitialAdManager.getSecondInstance().loadAndShowAd(activity, ad_pos_id);
                    // On close, the next landscape pause ad is preloaded on the same second
                    // manager through preloadPlayPauseAd(activity, true); this listener is set
                    // after loadAndShowAd has been called.
                    InterstitialAdManager.getSecondInstance().setListener(new EmptyAdListener() {
                        @Override
                        public void onAdClose2(MediationBaseManager ad, AdsResourceEnum adType, boolean isMute) {
                            super.onAdClose2(ad, adType, isMute);
                            MaxAdsManager.getInstance().preloadPlayPauseAd(activity, true);
                        }
                    });
                    if (!TextUtils.isEmpty(adKey)) saveAdShowLastTime(adKey);
                } else {
                    // Portrait goes through loadAndShowInterstitial, which runs canShowAd a second
                    // time and then stamps the show time.
                    loadAndShowInterstitial(activity, ad_pos_id, adKey);
                    logAdPosId(ad_pos_id);
                }
                AdLog.info("MaxAdsManager", "loadOrShowAdWithPlayPauseScene ");
            } else {
                AdLog.warn("MaxAdsManager", "loadOrShowAdWithPlayPauseScene play_pause_interstitial is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showRankingsAd(Activity activity) {
        if (!checkAdRights()) return;
        String ad_pos_id = getAdConfig().getInterstitial().rankingsInterstitial;
        if (!TextUtils.isEmpty(ad_pos_id)) {
            loadAndShowInterstitial(activity, ad_pos_id, "rankings_interstitial");
            logAdPosId(ad_pos_id);
        } else {
            AdLog.warn("MaxAdsManager", "loadOrShowAdWithRankScene rankings_interstitial is null");
        }
    }

    public void showRoomAd(Activity activity) {
        if (!checkAdRights()) return;
        String ad_pos_id = getAdConfig().getInterstitial().roomInterstitial;

        if (!TextUtils.isEmpty(ad_pos_id)) {
            loadAndShowInterstitial(activity, ad_pos_id, "room_interstitial");
            logAdPosId(ad_pos_id);
        } else {
            AdLog.warn("MaxAdsManager", "loadOrShowAdWithRoomScene room_interstitial is null");
        }
    }


    public void loadSearchResultFeedAd(Activity activity, ViewGroup container) {
        String ad_pos_id = getAdConfig().getInfoFlow().searchResultPage;
        loadFeedAd(activity, container, ad_pos_id, "searchResultPage");
    }

    public void loadSearchPageFeedAd(Activity activity, ViewGroup container) {
        String ad_pos_id = getAdConfig().getInfoFlow().searchPage;
        loadFeedAd(activity, container, ad_pos_id, "searchPage");
    }

    /**
     * 加载和显示信息流
     * @param activity
     * @param container 容器
     * @param ad_pos_id ad_pos_id
     * @param sceneName 场景名称
     */
    private void  loadFeedAd(Activity activity, ViewGroup container, String ad_pos_id, String sceneName) {
        // A position id and a container are both required; without either, only a warning is
        // logged.
        if (!TextUtils.isEmpty(ad_pos_id) && container != null) {
            int widthDp = AdSizeHelper.getAdWidth();
            // getDimension returns the resource dimension in pixels as a float, and the cast drops
            // the fraction.
            int heightDp = (int) activity.getResources().getDimension(R.dimen.ad_feed_container_height);
            // The position id itself is the throttle key and the scene counts as custom, so no
            // rights check runs; unless an interval was stored under that id, it reads as 0 and
            // the check passes.
            if(!canShowAd(ad_pos_id, true)) return;
            // The shared feed manager loads into the given container; its listener, which only
            // logs, is attached after this load call.
            FeedAdManager.getInstance().loadAndShowAd(activity, container, widthDp, heightDp, ad_pos_id);


            FeedAdManager.getInstance().setListener(new AdEventListener() {
                @Override
                public void onAdLoaded(String adKey, AdsResourceEnum adType) {
                    Logger.d("MaxAdsManager", "信息流展示=onAdLoadSuccess");
                }

                @Override
                public void onAdLoadFail(CSJAdError error, String adKey, AdsResourceEnum adType) {
                    Logger.d("MaxAdsManager", "信息流展示=onAdLoadError");
                }

                @Override
                public void onAdReady(MediationBaseManager ad, AdsResourceEnum adType) {
                    Logger.d("MaxAdsManager", "信息流展示=onAdRenderSuccess");
                }

                @Override
                public void onAdShow2(MediationBaseManager ad, AdsResourceEnum adType, boolean ec) {
                    Logger.d("MaxAdsManager", "信息流展示=onAdShowSuccess");
                }

                @Override
                public void onAdClose2(MediationBaseManager ad, AdsResourceEnum adType, boolean ec) {
                    Logger.d("MaxAdsManager", "信息流展示=onAdClosed");
                }

                @Override
                public void onAdComplete(MediationBaseManager ad, AdsResourceEnum adType, boolean rc) {
                    Logger.d("MaxAdsManager", "信息流展示=onAdPlayEnd");
                }

                @Override
                public void onAdClick2(MediationBaseManager ad, AdsResourceEnum adType, boolean ec) {
                    Logger.d("MaxAdsManager", "信息流展示=onAdClicked");
                }

                @Override
                public void onAdDismiss(MediationBaseManager ad, AdsResourceEnum adType, boolean isUserInteraction) {
                    Logger.d("MaxAdsManager", "信息流展示=onAdRewarded");
                }

                @Override
                public void onAdRenderFail(CSJAdError error, String adKey, AdsResourceEnum adType, boolean isExpress) {
                    Logger.d("MaxAdsManager", "信息流展示=onAdPlayError");
                }

                @Override
                public void onAdSkip(MediationBaseManager ad, AdsResourceEnum adType, boolean ec) {
                    Logger.d("MaxAdsManager", "信息流展示=onAdPlayStart");
                }
            });
            AdLog.info("MaxAdsManager", "loadOrShowAd " + sceneName);
        } else {
            AdLog.warn("MaxAdsManager", "loadOrShowAd " + sceneName + " is null");
        }
    }

    public void showSearchPageAd(Activity activity) {
        if (!checkAdRights()) return;
        String ad_pos_id = getAdConfig().getInterstitial().searchPageInterstitial;
        if (!TextUtils.isEmpty(ad_pos_id)) {
            loadAndShowInterstitial(activity, ad_pos_id, "search_page_interstitial");
            logAdPosId(ad_pos_id);
        } else {
            AdLog.warn("MaxAdsManager", "loadOrShowAdWithSearchScene launch_complete_interstitial is null");
        }
    }

    /**
     * 开屏广告
     */
    public void showSplashAd(Context activity, ViewGroup container, EmptyAdListener adListener) {
        // Three early exits (not initialized, no ad rights, no splash id) each report
        // onAdLoadFail(null, "", null) so a waiting caller can move on; a null listener is
        // skipped.
        if (!initialized) {
            if (adListener != null) {
                adListener.onAdLoadFail(null, "", null);
            }
            return;
        }
        if (!checkAdRights()) {
            if (adListener != null) {
                adListener.onAdLoadFail(null, "", null);
            }
            return;
        }
        String ad_pos_id = getAdConfig().getSplashId();
        if (!TextUtils.isEmpty(ad_pos_id)) {
            AdLog.warn("MaxAdsManager", "loadOrShowAdWithSplashScene splashId： " + ad_pos_id);
            SplashAdManager.getInstance().loadAndShowAd(activity, container, ad_pos_id);
            // The caller's listener is attached after loadAndShowAd, replacing any earlier splash
            // listener.
            SplashAdManager.getInstance().setListener(adListener);

        } else {
            AdLog.warn("MaxAdsManager", "loadOrShowAdWithSplashScene splashId is null");
            if (adListener != null) {
                adListener.onAdLoadFail(null, "", null);
            }
        }


    }


    /**
     * 播放详情页跳激励广告
     */
    public void showPreRewardAd(Activity activity) {
        if (!checkAdRights()) return;
        String ad_pos_id = getAdConfig().getReward().preReward;

        if (!TextUtils.isEmpty(ad_pos_id)) {
            loadOrShowReward(activity, ad_pos_id, "preReward");
            AdLog.info("MaxAdsManager", "loadOrShowAdWithPlayDetailScene preReward");
        } else {
            AdLog.warn("MaxAdsManager", "loadOrShowAdWithPlayDetailScene preReward is null");
        }
    }

    public void loadHistoryFeedAd(Activity activity, ViewGroup container) {

        String ad_pos_id = getAdConfig().getInfoFlow().historyPage;
        loadFeedAd(activity, container, ad_pos_id, "historyPage");
    }

    /**
     * Reward preloads go through RewardAdManager.preloadRewardAd; the key given here only labels
     * log lines and is not an interval key.
     */
    public void preloadDownloadRewardAd(Activity activity) {
        String ad_pos_id = getAdConfig().getReward().preDownloadReward;
        preloadRewardSceneAd(activity, ad_pos_id, "downloadReward");
    }

    public void preloadPointsRewardAd(Activity activity) {
        String ad_pos_id = getAdConfig().getReward().pointsReward;
        preloadRewardSceneAd(activity, ad_pos_id, "pointsReward");
    }

    /**
     * Warms up the primary interstitial manager for several scenes at once; a scene with an empty
     * position id only logs a warning.
     */
    public void preloadSplashScenes(Activity activity) {
        String ad_pos_id = getAdConfig().getInterstitial().launchCompleteInterstitial;
        if (!TextUtils.isEmpty(ad_pos_id)) {
            InterstitialAdManager.getInstance().preloadAd(activity, ad_pos_id);
            AdLog.warn("MaxAdsManager", "preloadOrShowAdWithSplashScene launch_complete_interstitial");
        } else {
            AdLog.warn("MaxAdsManager", "preloadOrShowAdWithSplashScene launch_complete_interstitial is null");
        }
        preloadSceneAd(activity, getAdConfig().getInterstitial().applicationResumeInterstitial, "appResume");
        preloadSceneAd(activity, getAdConfig().getInterstitial().downloadPageInterstitial, "downloadPage");
        preloadSceneAd(activity, getAdConfig().getInterstitial().rankingsInterstitial, "rankingsPage");
        preloadSceneAd(activity, getAdConfig().getInterstitial().myPageInterstitial, "myPage");
        preloadSceneAd(activity, getAdConfig().getInterstitial().applicationResumeInterstitial, "applicationResume");
    }

    private void preloadSceneAd(Activity activity, String ad_pos_id, String adKey) {
        preloadSceneAdWithOption(activity, ad_pos_id, adKey, false);
    }


    /**
     * useSecondInstance selects the second interstitial manager, which the landscape pause path
     * shows from; the other callers preload into the primary one.
     */
    private void preloadSceneAdWithOption(Activity activity, String ad_pos_id, String adKey, boolean useSecondInstance) {
        String tag = "preloadAdWith" + adKey + "Scene";
        AdLog.warn("MaxAdsManager", tag + "Scene sceneAdId: " + ad_pos_id);

        if (!TextUtils.isEmpty(ad_pos_id)) {
            if (useSecondInstance) {
                InterstitialAdManager.getSecondInstance().preloadAd(activity, ad_pos_id);
            } else {
                InterstitialAdManager.getInstance().preloadAd(activity, ad_pos_id);
            }
            AdLog.warn("MaxAdsManager", tag + " do preload");
        } else {
            AdLog.warn("MaxAdsManager", tag + " Scene sceneAdId is null");
        }
    }

    private void preloadRewardSceneAd(Activity activity, String ad_pos_id, String adKey) {
        String tag = "preloadAdWith" + adKey + "Scene";
        AdLog.warn("MaxAdsManager", tag + "Scene sceneAdId: " + ad_pos_id);

        if (!TextUtils.isEmpty(ad_pos_id)) {
            RewardAdManager.getInstance().preloadRewardAd(activity, ad_pos_id);
            AdLog.warn("MaxAdsManager", tag + " do preload");
        } else {
            AdLog.warn("MaxAdsManager", tag + " Scene sceneAdId is null");
        }
    }

    /**
     * Each orientation preloads into the manager that showPlayPauseAd later shows from for that
     * orientation.
     */
    public void preloadPlayPauseAd(Activity activity, boolean isLandscape) {
        if (isLandscape) {
            String ad_pos_id = getAdConfig().getInterstitial().playerPauseLandscapeInterstitial;
            preloadSceneAdWithOption(activity, ad_pos_id, "playPauseLandAd", true);
        } else {
            String ad_pos_id = getAdConfig().getInterstitial().playbackPauseVerticalInterstitial;
            preloadSceneAd(activity, ad_pos_id, "playPauseVerticalAd");
        }
    }

    /**
     * Called from init() right after the config cache is cleared; keys stored here have to match
     * the adKey strings that scene methods pass to canShowAd, or those scenes read interval 0 and
     * are not throttled.
     */
    private void initAdShowIntervals() {
        //激励
        saveAdShowInterval("indexReward", getAdConfig().getReward().indexRewardInterval);
        saveAdShowInterval("preReward", getAdConfig().getReward().preRewardInterval);
        saveAdShowInterval("preDownloadReward", getAdConfig().getReward().preDownloadRewardInterval);
        saveAdShowInterval("pointsReward", getAdConfig().getReward().pointsRewardInterval);
        //场景
        saveAdShowInterval("home_interstitial", getAdConfig().getInterstitial().homeInterstitialInterval);
        saveAdShowInterval("rankings_interstitial", getAdConfig().getInterstitial().rankingsInterstitialInterval);
        saveAdShowInterval("my_page_interstitial", getAdConfig().getInterstitial().myPageInterstitialInterval);
        saveAdShowInterval("search_page_interstitial", getAdConfig().getInterstitial().searchPageInterstitialInterval);
        saveAdShowInterval("playback_page_interstitial", getAdConfig().getInterstitial().playbackPageInterstitialInterval);
        saveAdShowInterval("history_page_interstitial", getAdConfig().getInterstitial().historyPageInterstitialInterval);
        saveAdShowInterval("playback_pause_vertical_interstitial", getAdConfig().getInterstitial().playbackPauseVerticalInterstitialInterval);
        saveAdShowInterval("download_page_interstitial", getAdConfig().getInterstitial().downloadPageInterstitialInterval);
        saveAdShowInterval("player_pause_landscape_interstitial", getAdConfig().getInterstitial().playerPauseLandscapeInterstitialInterval);
        saveAdShowInterval("application_resume_interstitial", getAdConfig().getInterstitial().applicationResumeInterstitialInterval);

    }
}

/*
 * Manages full-screen interstitial video ads through the openadsdk SDK using three lazily created
 * singletons, one of which (preloadInstance) requests the next ad each time one is shown. Public
 * entry points parse the caller's id with AdIdParser and pass it to loadAndShowInterstitial, which
 * either starts a request or shows the ad already held. The loading and pendingShow flags tie the
 * two paths together: a show request that arrives during a load is parked in pendingShow and
 * carried out from the load callback. Each load rebuilds both SDK listeners, which capture that
 * call's activity, code id and ad type and forward events to BaseAdListener hooks.
 */
package ads.feed;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;
import com.huijin.ads.enity.AdsResourceEnum;

import app.ads.callback.AdLoadListener;

import adutil.AdLogger;
import adutil.AdIdParser;

public class InterstitialAdManager extends BaseAdListener{

    private static InterstitialAdManager instance; // 当前页面要展示的插屏广告信息
    /**
     * Built with preload false like instance, giving callers a second independent manager with its
     * own ad, listeners and flags.
     */
    private static InterstitialAdManager secondInstance;
    private static InterstitialAdManager preloadInstance; // 预加载的插屏广告信息

    /**
     * Set by either load callback; showInterstitialAd needs it non-null and destroy2 clears it.
     */
    private TTFullScreenVideoAd fullScreenAd;
    private TTAdNative.FullScreenVideoAdListener fullScreenAdListener;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Raised once a request is issued and lowered by the cached or loaded callback; while it is
     * true, loadAndShowAd defers the show instead of performing it.
     */
    private boolean loading;
    /**
     * Only preloadInstance has this set, and it makes onAdShow start fetching the next ad.
     */
    private boolean preload;
    /**
     * Set when a show is requested mid-load and read by onFullScreenVideoAdLoad to show the ad as
     * soon as it arrives.
     */
    private boolean pendingShow =false;

    private InterstitialAdManager(boolean preload) {
        this.preload = preload;
    }

    // 加载插屏广告，加载完成后是否展示由 pendingShow 决定
    private void loadInterstitialAd(Activity activity, String codeId, AdsResourceEnum adsTypeEnum, AdLoadListener listener) {
        log("doLoadInterstitialFullAd");

        // The mediation slot asks for muted playback at volume 0.7 with bid notification enabled,
        // and the code id picks the placement.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.7f)
                        .setBidNotify(true)
                        .build())
                .build();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        // The listeners must exist before the request because the load call is handed the
        // fullScreenAdListener field. Each load replaces both listener fields, so later events
        // carry the newest load's activity and code id.
        createAdListeners(activity, codeId, adsTypeEnum, listener);
        mTTAdNative.loadFullScreenVideoAd(adSlot, fullScreenAdListener);
        loading = true;
    }

    /**
     * The class lock is taken on every call, and the instance is created at most once with preload
     * false.
     */
    public static InterstitialAdManager getInstance() {
        synchronized (InterstitialAdManager.class) {
            if (instance == null) {
                instance = new InterstitialAdManager(false);
            }
        }
        return instance;
    }

    /**
     * Same lazy pattern, but created with preload true so shows trigger the next fetch.
     */
    public static InterstitialAdManager getPreloadInstance() {
        synchronized (InterstitialAdManager.class) {
            if (preloadInstance == null) {
                preloadInstance = new InterstitialAdManager(true);
            }
        }
        return preloadInstance;
    }

    public static InterstitialAdManager getSecondInstance() {
        synchronized (InterstitialAdManager.class) {
            if (secondInstance == null) {
                secondInstance = new InterstitialAdManager(false);
            }
        }
        return secondInstance;
    }

    private void log(String message) {
        // The instance's string form is appended so that log lines from the separate singletons
        // can be told apart.
        AdLogger.debug(message + "  :" + this);
    }

    private void createAdListeners(Activity activity, String codeId, AdsResourceEnum adsTypeEnum, AdLoadListener listener) {
        //广告请求回调
        fullScreenAdListener = new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                log("IntersititialAd onError code = " + code + " msg = " + message);
                // The SDK code and message are wrapped by createError and reported with the code
                // id and type captured when this listener was built.
                onAdLoadFail(createError(code, message), codeId, adsTypeEnum);
            }

            @Override
            @Deprecated
            public void onFullScreenVideoCached() {
                log("IntersititialAd onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd t) {
                log("IntersititialAd onFullScreenVideoCached");
                // Storing the ad here lets it be shown even if only this callback arrives. This
                // path lowers loading but neither reports onAdLoaded nor runs a parked show.
                fullScreenAd = t;
                loading = false;
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                log("IntersititialAd onFullScreenVideoLoaded");
                fullScreenAd = ad;
                // 加载期间有待展示的请求时，加载完成后直接展示
                if(!activity.isDestroyed() && !activity.isFinishing()) {
                    // A parked show runs only while the activity captured at load time is neither
                    // destroyed nor finishing. pendingShow is not cleared here; the next
                    // loadAndShowInterstitial call resets it.
                    if(pendingShow) {
                        showInterstitialAd(activity, codeId, null);
                    }
                }

                // Reported after any parked show. loading then drops, so later show calls act at
                // once.
                onAdLoaded(codeId, adsTypeEnum);
                loading = false;
            }
        };

        interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                log("IntersititialAd onAdShow");
                MediationFullScreenManager manager =
                        fullScreenAd != null ? fullScreenAd.getMediationManager() : null;
                // Both hooks receive the mediation manager of the held ad (null when none is held)
                // and false as the last argument.
                onAdShow2(manager, adsTypeEnum, false);
                onAdSkip(manager, adsTypeEnum, false);

                // 如果预加载插屏广告的话，广告展示的时候再次预请求一个广告
                if(!activity.isDestroyed() && !activity.isFinishing()) {
                    if (preload) {
                        log("preloadAd onAdShow Intersititial");
                        // Passes the already parsed codeId straight through without AdIdParser,
                        // with showOnLoader true, so this only fetches the next ad. Example: A is
                        // shown, fetching B begins, and a loadAndShowAd during that fetch is
                        // parked until B loads.
                        loadAndShowInterstitial(activity, codeId, AdsResourceEnum.CSJ_INTERSTITIAL, null, true);
                    }
                }
            }

            @Override
            public void onAdVideoBarClick() {
                log("IntersititialAd onAdVideoBarClick");
                MediationFullScreenManager manager =
                        fullScreenAd != null ? fullScreenAd.getMediationManager() : null;
                onAdClick2(manager, adsTypeEnum, false);
            }

            @Override
            public void onAdClose() {
                log("IntersititialAd onAdClose");
                MediationFullScreenManager manager =
                        fullScreenAd != null ? fullScreenAd.getMediationManager() : null;
                onAdClose2(manager, adsTypeEnum, false);
            }

            @Override
            public void onVideoComplete() {
                log("IntersititialAd onVideoComplete");
                MediationFullScreenManager manager =
                        fullScreenAd != null ? fullScreenAd.getMediationManager() : null;
                onAdComplete(manager, adsTypeEnum, false);
            }

            @Override
            public void onSkippedVideo() {
                log("IntersititialAd onSkippedVideo");
                MediationFullScreenManager manager =
                        fullScreenAd != null ? fullScreenAd.getMediationManager() : null;
                onAdBroadcast(manager, adsTypeEnum, false);
            }
        };
    }

    // @param showOnLoader  为 true 时只加载广告；否则直接展示，若正在请求广告，则在加载完成后再展示出来
    private void loadAndShowInterstitial(Activity activity, String codeId, AdsResourceEnum adsTypeEnum, AdLoadListener listener, boolean showOnLoader) {
        // Every call first drops a parked show request; only the loading branch below sets it
        // again.
        pendingShow =false;
        if (adsTypeEnum == null) {
            log("loadAnsShowAdInner, but adsTypeEnum is null");
            return;
        }

        // An empty id or the string "0" is treated as a switched-off placement and goes to
        // onPlacementMissing instead of a request.
        if (TextUtils.isEmpty(codeId) || "0".equals(codeId)) {
            String errMsg = "placementId 为空，当前广告位没有开启";
            log("loadAnsShowAdInner, but adsTypeEnum is null");
            onPlacementMissing(activity, errMsg);
            return;
        }
        AdLogger.info("loadAnsShowAdInner IntersititialAd Id:" + codeId);
        if(showOnLoader){
            pendingShow =false;
            loadInterstitialAd(activity, codeId, adsTypeEnum, listener);
        }else{
            // When idle, the held ad is shown at once, and with no ad held showInterstitialAd only
            // logs. Example: preloadAd followed by loadAndShowAd before the load returns sets
            // pendingShow, and onFullScreenVideoAdLoad later shows the ad.
            if(!loading)
            {
                pendingShow =false;
                showInterstitialAd(activity, codeId, listener);
            }else {
                // 暂放，等待加载广告回调时再来执行
                pendingShow = true;
            }
        }
    }

    private void showInterstitialAd(Activity activity, String codeId, AdLoadListener listener) {
        log("showInterstitialFullAd");

        // Both guards end with a log line only; no BaseAdListener hook is called.
        if(fullScreenAd == null){
            log("请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }

        if (fullScreenAd.getMediationManager() == null) {
            log("mTTFullScreenVideoAd getMediationManager() 为空");
            return;
        }

        // The listener is attached on every show, so the listener set from the latest load
        // receives this ad's events.
        this.fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
        this.fullScreenAd.showFullScreenVideoAd(activity);
    }

    // 展示广告，一般调用该方法前都需要调用load方法进行预加载广告
    public void loadAndShowAd(Activity activity, String codeId) {
        log("loadAnsShowAd IntersititialAd");
        // The caller's id is turned into the placement id used for the request and the later
        // callbacks.
        String adPlacementId = AdIdParser.parse(codeId);
        loadAndShowInterstitial(activity, adPlacementId, AdsResourceEnum.CSJ_INTERSTITIAL, null, false);
    }

    /**
     * Fetches without showing. On preloadInstance, a later loadAndShowAd shows the stored ad
     * immediately if the fetch has finished.
     */
    public void preloadAd(Activity activity, String codeId) {
        log("preloadAd IntersititialAd");
        String adPlacementId = AdIdParser.parse(codeId);
        loadAndShowInterstitial(activity, adPlacementId, AdsResourceEnum.CSJ_INTERSTITIAL, null, true);
    }

    /**
     * Releases the held ad's mediation manager and drops the ad and listener references. A later
     * loadAndShowAd then has nothing to show until a new load completes.
     */
    public void destroy2() {
        if (fullScreenAd != null) {
            if (fullScreenAd.getMediationManager() != null) {
                fullScreenAd.getMediationManager().destroy();
            }
            fullScreenAd = null;
        }
        if (fullScreenAdListener != null) {
            fullScreenAdListener = null;
        }
        if (interactionListener != null) {
            interactionListener = null;
        }
        if (listener != null) {
            listener = null;
        }
    }
}

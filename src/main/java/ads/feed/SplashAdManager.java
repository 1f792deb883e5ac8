/*
 * Loads one full-screen splash ad through the CSJ SDK into a container supplied by the caller,
 * using one shared instance. loadAndShowAd stores the container, checks the placement id and posts
 * a SplashLoadTask onto the container. That task calls back into loadWithContainerSize, which
 * reads the container size and sends the request. When rendering succeeds, the ad is stored and
 * its view is attached; failures and show, click and close events are passed to the inherited
 * listener methods. Closing the ad calls destroy4, which clears the ad, the listeners and the
 * container, so the next call must supply a container again.
 */
package ads.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;
import com.huijin.ads.enity.AdsResourceEnum;

import app.ads.callback.AdLoadListener;

import adutil.AdLogger;
import adutil.AdIdParser;
import adutil.ApiClient;

public class SplashAdManager extends BaseAdListener {

    /**
     * Created lazily by getInstance, so every field below is shared by all callers, and a second
     * loadAndShowAd replaces the container and listeners of the first.
     */
    private static SplashAdManager adManager;
    /**
     * Load time limit in milliseconds, passed to loadSplashAd; setTimeoutMs changes it and
     * destroy4 does not reset it.
     */
    private int timeOutMs = 5000;

    private CSJSplashAd mCsjSplashAd;
    private TTAdNative.CSJSplashAdListener mCSJSplashAdInteractionListener;
    private CSJSplashAd.SplashAdListener mCsjSplashInteractionListener;
    /**
     * Set by initRequestInfo and added to each later request; destroy4 leaves it in place.
     */
    private MediationSplashRequestInfo splashRequestInfo;
    private ViewGroup parentContainer;
    private AdLoadListener adLoadListener;

    public static SplashAdManager getInstance() {
        synchronized (SplashAdManager.class) {
            if (adManager == null) {
                adManager = new SplashAdManager();
            }
        }
        return adManager;
    }

    private SplashAdManager() {
    }

    /**
     * Static entry point that SplashLoadTask uses to reach the private loadWithContainerSize once
     * the posted task runs.
     */
    public static void runLoad(SplashAdManager manager, Context context, String adsIdPosition, AdsResourceEnum adsTypeEnum, AdLoadListener adLoadCallback) {
        manager.loadWithContainerSize(context, adsIdPosition, adsTypeEnum, adLoadCallback);
    }

    /**
     * 请求穿山甲开屏广告
     */
    private void requestSplashAd(Context context, final int parentContainerWidth, final int parentContainerHeight, String adsIdPosition, final AdsResourceEnum adsTypeEnum, final AdLoadListener adLoadCallback) {
        AdLogger.debug("doLoadSplashAd");
        MediationAdSlot.Builder mediationAdSlot = new MediationAdSlot.Builder();
        // Request info is added only after initRequestInfo has been called; otherwise the slot
        // carries just the preload flag.
        if (splashRequestInfo != null) {
            mediationAdSlot.setMediationSplashRequestInfo(splashRequestInfo);
        }
        MediationAdSlot mediationSlot = mediationAdSlot.setSplashPreLoad(true)
                .build();
        // The accepted image size is the container's current size, for example 1080 by 1920 for a
        // full-screen container, and 0 by 0 if the container had not been laid out when the task
        // ran.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adsIdPosition)
                .setImageAcceptedSize(parentContainerWidth, parentContainerHeight)

                .setMediationAdSlot(mediationSlot)
                .build();
        //创建TTAdNative对象
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        //加载广告
        createCSJSplashAdLoadListener(adsIdPosition, adsTypeEnum, adLoadCallback);
        // The listeners must be built first, because this call receives the field that
        // createCSJSplashAdLoadListener has just assigned; results then arrive through those
        // callbacks within timeOutMs.
        adNative.loadSplashAd(adSlot, mCSJSplashAdInteractionListener, timeOutMs);
    }


    /**
     * Builds both callback objects for one request, capturing its id and type; the next request
     * replaces them.
     */
    private void createCSJSplashAdLoadListener(String adsIdPosition, final AdsResourceEnum adsTypeEnum, final AdLoadListener adLoadCallback) {
        mCSJSplashAdInteractionListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadFail(CSJAdError error) {
                //开屏广告加载失败回调
                AdLogger.log("SplashAd onSplashLoadFail errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                onAdLoadFail(error, adsIdPosition, adsTypeEnum);
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                //开屏广告加载成功回调
                AdLogger.log("SplashAd onSplashLoadSuccess");
                // A load success only reports the load; the ad is not stored or shown until
                // rendering succeeds.
                onAdLoaded(adsIdPosition, adsTypeEnum);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                //开屏广告渲染失败回调
                AdLogger.log("SplashAd onSplashRenderFail errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                onAdLoadFail(error, adsIdPosition, adsTypeEnum);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                //渲染成功，保存广告并展示
                AdLogger.log("SplashAd onSplashRenderSuccess");
                // Stored before showSplashAd runs, since that method returns early when this field
                // is null.
                mCsjSplashAd = csjSplashAd;
                showSplashAd(adsIdPosition, null);
            }
        };

        mCsjSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                //开屏广告显示的回调
                AdLogger.log("SplashAd onSplashAdShow");
                // The manager is read from the stored ad, so an event that arrives after destroy4
                // has cleared the ad passes null.
                MediationSplashManager mediationSplashManager = mCsjSplashAd != null ? mCsjSplashAd.getMediationManager() : null;
                onAdShow2(mediationSplashManager, adsTypeEnum, false);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                //开屏广告点击的回调
                AdLogger.log("SplashAd onSplashAdClick");
                MediationSplashManager mediationSplashManager = mCsjSplashAd != null ? mCsjSplashAd.getMediationManager() : null;
                onAdClick2(mediationSplashManager, adsTypeEnum, false);
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                //开屏广告关闭的回调
                AdLogger.log("SplashAd onSplashAdClose");
                MediationSplashManager mediationSplashManager = mCsjSplashAd != null ? mCsjSplashAd.getMediationManager() : null;
                onAdClose2(mediationSplashManager, adsTypeEnum, false);
                // Runs after onAdClose2, so the manager above is read before destroy4 destroys it
                // and clears the ad and the container.
                destroy4();
            }
        };
    }

    private void loadWithContainerSize(Context context, String adsIdPosition, AdsResourceEnum adsTypeEnum, AdLoadListener adLoadCallback) {
        // Nothing is requested if destroy4 cleared the container between posting the task and
        // running it.
        if (parentContainer != null) {
            final int parentContainerWidth = parentContainer.getWidth();
            final int parentContainerHeight = parentContainer.getHeight();
            AdLogger.info("parentContainer width:" + parentContainerWidth);
            AdLogger.info("parentContainer height:" + parentContainerHeight);
            requestSplashAd(context, parentContainerWidth, parentContainerHeight, adsIdPosition, adsTypeEnum, adLoadCallback);
        }
    }


    private void loadAndShowInner(Context context, String adsIdPosition, AdsResourceEnum adsTypeEnum, AdLoadListener adLoadListener) {
        //广告类型
        if (adsTypeEnum == null) {
            AdLogger.info("loadAnsShowAdInner, but adsTypeEnum is null");
            return;
        }
        // An id of "0" is handled like an empty id: a short toast is shown and nothing is
        // requested.
        if (TextUtils.isEmpty(adsIdPosition) || "0".equals(adsIdPosition)) {
            AdLogger.info("loadAnsShowAdInner, but adsTypeEnum is null");
            Toast.makeText(context, "placementId 为空，当前广告位没有开启", Toast.LENGTH_SHORT).show();
            return;
        }

        if (parentContainer == null) {
            AdLogger.info("parentContainer is null");
            return;
        }

        AdLogger.debug("loadAnsShowAdInner SplashAd Id:" + adsIdPosition);
        // Posting delays both the size read and the request until the task runs on the UI thread
        // from the container's queue.
        parentContainer.post(new SplashLoadTask(this, context, adsIdPosition, adsTypeEnum, adLoadListener));
    }

    /**
     * 展示Splash广告
     */
    private void showSplashAd(String adsIdPosition, AdLoadListener adLoadCallback) {
        AdLogger.debug("showSplashAd");
        if (mCsjSplashAd == null) {
            AdLogger.log("请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        //设置展示监听
        mCsjSplashAd.setSplashAdListener(mCsjSplashInteractionListener);
        if (parentContainer != null) {
            View view = mCsjSplashAd.getSplashView();
            //把SplashView 添加到ViewGroup中
            ApiClient.prepareView(view);
            // Clearing the container first leaves the splash view as its only child.
            parentContainer.removeAllViews();
            parentContainer.addView(view);
        }
    }


    /**
     * The placement id is parsed by AdIdParser before it is checked, and no load listener is
     * passed on.
     */
    public void loadAndShowAd(Context context, ViewGroup parentContainer, String placementId) {
        AdLogger.debug("loadAndShowAd SplashAd");
        this.parentContainer = parentContainer;
        String adsIdPosition = AdIdParser.parse(placementId);
        loadAndShowInner(context, adsIdPosition, AdsResourceEnum.CSJ_SPLASH, null);
    }

    /**
     * Destroys the mediation manager and drops the ad, both listeners, the load listener and the
     * container; timeOutMs and splashRequestInfo are kept.
     */
    public void destroy4() {
        if (mCsjSplashAd != null) {
            if (mCsjSplashAd.getMediationManager() != null) {
                mCsjSplashAd.getMediationManager().destroy();
            }
            mCsjSplashAd = null;
        }
        if (mCSJSplashAdInteractionListener != null) {
            mCSJSplashAdInteractionListener = null;
        }
        if (mCsjSplashInteractionListener != null) {
            mCsjSplashInteractionListener = null;
        }
        if (adLoadListener != null) {
            adLoadListener = null;
        }
        if (parentContainer != null) {
            parentContainer = null;
        }
    }

    public void setTimeoutMs(int timeOutMs) {
        this.timeOutMs = timeOutMs;
    }

    public void initRequestInfo(String appId, String splashId) {
        // Passes "pangle", then splashId before appId, to the request info; a later call replaces
        // the earlier value.
        this.splashRequestInfo = new MediationSplashRequestInfo("pangle", splashId, appId, "") {
        };
    }
}

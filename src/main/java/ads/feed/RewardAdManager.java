/*
 * Loads and shows rewarded video ads through the openadsdk SDK from a single lazily created
 * instance. Both public entry points parse the caller's id, validate it in loadAndShowReward and
 * start a fresh request in loadRewardAd. Before requesting, loadRewardAd rebuilds three listeners
 * that capture that call's activity, code id, ad type and loadShow flag. A delivered ad is stored
 * in rewardAd, shown at once when loadShow is true, and reported through onAdLoaded. Playback
 * events go to BaseAdListener hooks; the replay listener passes true as the last argument where
 * the first-play listener passes false.
 */
package ads.feed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.huijin.ads.enity.AdsResourceEnum;

import app.ads.callback.AdLoadListener;

import adutil.AdLogger;
import adutil.AdIdParser;

public class RewardAdManager extends BaseAdListener{

    /**
     * The only instance, so every caller shares rewardAd and the listener fields.
     */
    private static RewardAdManager instance;
    /**
     * Most recent ad from either load callback; showRewardAd needs it and destroy3 clears it.
     */
    private TTRewardVideoAd rewardAd;
    private TTAdNative.RewardVideoAdListener rewardAdListener;
    private TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener;
    /**
     * Attached alongside the first-play listener on each show, and mirrors it with true as the
     * last hook argument.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardPlayAgainListener;

    private RewardAdManager() {}

    private void loadRewardAd(Activity activity, String codeId, AdsResourceEnum adsTypeEnum, AdLoadListener listener, boolean loadShow) {
        // Unlike the interstitial slot, only the code id and orientation are set, with no
        // mediation settings.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(1)
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The listeners are rebuilt before the request because the new rewardAdListener field is
        // what the SDK receives. An earlier listener object keeps its own captured values if a
        // later load replaces the fields.
        createRewardListeners(activity, codeId, adsTypeEnum, listener, loadShow);
        mTTAdNative.loadRewardVideoAd(adSlot, rewardAdListener);
    }

    public static RewardAdManager getInstance() {
        synchronized (RewardAdManager.class) {
            if (instance == null) {
                instance = new RewardAdManager();
            }
        }
        return instance;
    }

    private void createRewardListeners(Activity activity, String codeId, AdsResourceEnum adsTypeEnum, AdLoadListener listener, boolean loadShow) {
        rewardAdListener = new TTAdNative.RewardVideoAdListener() {
            // Held per listener object, so every load starts with a fresh false flag.
            private boolean adHandled;

            @Override
            public void onError(int code, String message) {
                AdLogger.verbose("RewardVideoAd onError" + " errCode: " + code + ", errMsg: " + message);
                // Errors go to onAdLoadFail with the code id and type captured at load time, and
                // no show follows.
                onAdLoadFail(createError(code, message), codeId, adsTypeEnum);
            }

            @Override
            public void onRewardVideoCached() {
                AdLogger.verbose("RewardVideoAd onRewardVideoCached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                AdLogger.verbose("RewardVideoAd onRewardVideoCached");
                rewardAd = ad;
                // Both this callback and onRewardVideoAdLoad store the ad; only the first of them
                // calls showRewardAd when loadShow is true and reports the load.
                if (adHandled) {
                    return;
                }
                adHandled = true;
                if(loadShow) {
                    // The show runs before onAdLoaded is reported, in the same order as in
                    // onRewardVideoAdLoad.
                    showRewardAd(activity, codeId, null);
                }
                onAdLoaded(codeId, adsTypeEnum);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                AdLogger.verbose("RewardVideoAd onRewardVideoAdLoad");
                // rewardAd is overwritten even when the cached callback already handled this load,
                // so the stored ad comes from the later of the two callbacks.
                rewardAd = rewardVideoAd;
                if (adHandled) {
                    return;
                }
                adHandled = true;
                if(loadShow) {
                    showRewardAd(activity, codeId, null);
                }
                onAdLoaded(codeId, adsTypeEnum);
            }
        };

        rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                AdLogger.verbose("RewardVideoAd onAdShow");
                // The manager is read from the current rewardAd, which a newer load may already
                // have replaced.
                MediationRewardManager manager =
                        rewardAd != null ? rewardAd.getMediationManager() : null;
                onAdShow2(manager, adsTypeEnum, false);
                onAdSkip(manager, adsTypeEnum, false);
            }

            @Override
            public void onAdClose() {
                AdLogger.verbose("RewardVideoAd onAdClose");
                MediationRewardManager manager =
                        rewardAd != null ? rewardAd.getMediationManager() : null;
                onAdClose2(manager, adsTypeEnum, false);
            }

            @Override
            public void onAdVideoBarClick() {
                AdLogger.verbose("RewardVideoAd onAdVideoBarClick");
                MediationRewardManager manager =
                        rewardAd != null ? rewardAd.getMediationManager() : null;
                onAdClick2(manager, adsTypeEnum, false);
            }

            @Override
            public void onVideoComplete() {
                AdLogger.verbose("RewardVideoAd onVideoComplete");
                MediationRewardManager manager =
                        rewardAd != null ? rewardAd.getMediationManager() : null;
                onAdComplete(manager, adsTypeEnum, false);
            }

            @Override
            public void onVideoError() {
                AdLogger.verbose("RewardVideoAd onVideoError");
                // This callback carries no details, so createError gets code 0 and an empty
                // message, and false marks the first play.
                onAdRenderFail(createError(0, ""), codeId, adsTypeEnum, false);
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle rewardBundle) {
                AdLogger.verbose("RewardVideoAd onRewardArrived");
                MediationRewardManager manager =
                        rewardAd != null ? rewardAd.getMediationManager() : null;
                // The reward arguments are not read; arrival is forwarded to onAdDismiss with the
                // mediation manager.
                onAdDismiss(manager, adsTypeEnum, false);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode,String errorMsg) {
                // Only logged, with no hook call for reward verification.
                AdLogger.verbose("RewardVideoAd onRewardVerify");
            }

            @Override
            public void onSkippedVideo() {
                AdLogger.verbose("RewardVideoAd onSkippedVideo");
                MediationRewardManager manager =
                        rewardAd != null ? rewardAd.getMediationManager() : null;
                onAdBroadcast(manager, adsTypeEnum, false);
            }
        };

        //recall once again for reward and show
        rewardPlayAgainListener  = new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                AdLogger.verbose("RewardVideoPlayAgainAd onAdShow");
                MediationRewardManager manager =
                        rewardAd != null ? rewardAd.getMediationManager() : null;
                // Same hook order as the first-play onAdShow, with true marking the replay.
                onAdShow2(manager, adsTypeEnum, true);
                onAdSkip(manager, adsTypeEnum, true);
            }

            @Override
            public void onAdClose() {
                AdLogger.verbose("RewardVideoPlayAgainAd onAdClose");
                MediationRewardManager manager =
                        rewardAd != null ? rewardAd.getMediationManager() : null;
                onAdClose2(manager, adsTypeEnum, true);
            }

            @Override
            public void onAdVideoBarClick() {
                AdLogger.verbose("RewardVideoPlayAgainAd onAdVideoBarClick");
                MediationRewardManager manager =
                        rewardAd != null ? rewardAd.getMediationManager() : null;
                onAdClick2(manager, adsTypeEnum, true);
            }

            @Override
            public void onVideoComplete() {
                AdLogger.verbose("RewardVideoPlayAgainAd onVideoComplete");
                MediationRewardManager manager =
                        rewardAd != null ? rewardAd.getMediationManager() : null;
                onAdComplete(manager, adsTypeEnum, true);
            }

            @Override
            public void onVideoError() {
                AdLogger.verbose("RewardVideoPlayAgainAd onVideoError");
                // Replay video errors are forwarded with code 0, an empty message and true.
                onAdRenderFail(createError(0, ""), codeId, adsTypeEnum, true);
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle rewardBundle) {
                AdLogger.verbose("RewardVideoPlayAgainAd onRewardArrived");
                MediationRewardManager manager =
                        rewardAd != null ? rewardAd.getMediationManager() : null;
                onAdDismiss(manager, adsTypeEnum, true);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode,String errorMsg) {
                AdLogger.verbose("RewardVideoAd play again reward onRewardVerify");
            }

            @Override
            public void onSkippedVideo() {
                AdLogger.verbose("RewardVideoPlayAgainAd onSkippedVideo");
                MediationRewardManager manager =
                        rewardAd != null ? rewardAd.getMediationManager() : null;
                onAdBroadcast(manager, adsTypeEnum, true);
            }
        };
    }

    /**
     * There is no loading flag, so every valid call starts a new request.
     */
    private void loadAndShowReward(Activity activity, String codeId, AdsResourceEnum adsTypeEnum, AdLoadListener listener, boolean loadShow) {
        if (adsTypeEnum == null) {
            AdLogger.debug("loadAnsShowAdInner, but adsTypeEnum is null");
            return;
        }

        // An empty id or the string "0" counts as a switched-off placement and is reported through
        // onPlacementMissing without a request.
        if (TextUtils.isEmpty(codeId) || "0".equals(codeId)) {
            String errMsg = "placementId 为空，当前广告位没有开启";
            AdLogger.debug("loadAnsShowAdInner, but adsTypeEnum is null");
            onPlacementMissing(activity, errMsg);
            return;
        }

        loadRewardAd(activity, codeId, adsTypeEnum, listener, loadShow);
    }

    private void showRewardAd(Activity activity, String codeId, AdLoadListener listener) {
        if(rewardAd == null){
            AdLogger.verbose("请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }

        // Both listeners are attached right before each show, so the set built by the latest load
        // receives the events.
        rewardAd.setRewardAdInteractionListener(rewardInteractionListener);
        rewardAd.setRewardPlayAgainInteractionListener(rewardPlayAgainListener);
        rewardAd.showRewardVideoAd(activity);
    }

    // 预加载激励广告，加载完成后不展示
    public void preloadRewardAd(Activity activity, String codeId) {
        AdLogger.info("preloadRewardAd");
        // With loadShow false, the fetched ad is only stored in rewardAd and reported through
        // onAdLoaded.
        String adPlacementId = AdIdParser.parse(codeId);
        loadAndShowReward(activity, adPlacementId, AdsResourceEnum.CSJ_REWARD, null, false);
    }

    // 加载并在加载完成后展示广告
    public void loadAndShowAd(Activity activity, String codeId) {
        AdLogger.info("loadAnsShowAd");
        String adPlacementId = AdIdParser.parse(codeId);
        // Example: the id is parsed and requested. Whichever of onRewardVideoCached or
        // onRewardVideoAdLoad fires first shows the ad and reports it, and the other callback only
        // stores the ad again.
        loadAndShowReward(activity, adPlacementId, AdsResourceEnum.CSJ_REWARD, null, true);
    }

    /**
     * Releases the held ad's mediation manager and clears rewardAd. The listener fields stay until
     * the next load rebuilds them.
     */
    public void destroy3() {
        if (rewardAd != null) {
            if (rewardAd.getMediationManager() != null) {
                rewardAd.getMediationManager().destroy();
            }
            rewardAd = null;
        }
    }
}

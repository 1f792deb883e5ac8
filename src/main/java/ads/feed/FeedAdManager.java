/*
 * Loads a single feed ad through the ad SDK and places its view into a caller-supplied container,
 * reporting each stage through the inherited relay methods. loadAndShowAd parses the id and fixes
 * the resource type, loadAndShowInner rejects bad input, and loadFeedAd builds the slot and issues
 * the request with a fresh feedAdListener. On success the first ad is stored in feedAd and is
 * shown at once if a container was given. Express ads are rendered and inserted in
 * onRenderSuccess; other ads are built into a view directly. One shared instance holds feedAd and
 * both listeners, so each new load replaces them.
 */
package ads.feed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.huijin.ads.enity.AdsResourceEnum;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

import app.ads.callback.AdLoadListener;

import adutil.AdIdParser;
import adutil.AdLogger;
import adutil.ApiClient;

import adview.FormatUtils;

public class FeedAdManager extends BaseAdListener {

    private int imageWidth;
    private int imageHeight;
    /**
     * Most recently loaded ad, replaced on each successful load. The render callbacks read this
     * field when they fire rather than a captured copy, so a newer load changes what an older
     * callback sees.
     */
    private TTFeedAd feedAd;
    private static FeedAdManager instance;
    private TTAdNative.FeedAdListener feedAdListener;
    /**
     * Set true once a request has been issued and set back to false in onFeedAdLoad.
     */
    private boolean loading;
    private boolean autoShowLater=false;
    private TTNativeAd.AdInteractionListener interactionListener;
    private MediationExpressRenderListener renderListener;

    private FeedAdManager(){
    }

    private void createRenderListener(Activity activity, ViewGroup parentContainer,String placementId,AdsResourceEnum adsResourceEnum,AdLoadListener listener){
        renderListener = new MediationExpressRenderListener() {

            @Override
            public void onRenderFail(View view, String str, int i) {
                AdLogger.info("FeedAd onRenderFail");
                // -9001 is a code raised here for render failure, and it goes to notifyFailed
                // rather than onAdRenderFail.
                notifyFailed(createError(-9001,"onRenderFail"),
                        placementId, adsResourceEnum, false);
            }

            @Override
            public void onRenderSuccess(View view, float rendWidth, float slideHeight, boolean bool) {
                AdLogger.info("FeedAd onRenderSuccess parentContainer："+parentContainer);
                // The view is inserted only when both the ad and the container exist; with a null
                // container, rendering still reports onAdReady but nothing is attached.
                if (feedAd != null && parentContainer != null) {
                    View expressFeedView = feedAd.getAdView();
                    AdLogger.info("FeedAd expressFeedView："+expressFeedView);
                    ApiClient.prepareView(expressFeedView);
                    // Clearing first leaves the container holding just this ad when it is reused
                    // for a later load.
                    parentContainer.removeAllViews();
                    parentContainer.addView(expressFeedView);
                }
                MediationNativeManager mediationManager = feedAd!=null?feedAd.getMediationManager():null;
                // onAdReady fires even when nothing was attached, and with a null manager if
                // feedAd is null.
                onAdReady(mediationManager, adsResourceEnum);
            }

            @Override
            public void onAdClick() {
                AdLogger.info("FeedAd onAdClick");
                MediationNativeManager mediationManager = feedAd!=null?feedAd.getMediationManager():null;
                onAdClick2(mediationManager, adsResourceEnum, false);
            }

            @Override
            public void onAdShow() {
                AdLogger.info("FeedAd onAdShow");
                MediationNativeManager mediationManager = feedAd!=null?feedAd.getMediationManager():null;
                AdLogger.debug("preloadFeedAd after onAdShow "+", placementId:"+placementId);
                onAdShow2(mediationManager, adsResourceEnum, false);
            }
        };
    }

    /**
     *<p>
     * 描述：加载信息流广告
     *</p>
     * @param placementId ；
     * @param adsResourceEnum ；
     * @param listener ；
     */
    private void loadFeedAd(Activity activity, int imageWidth, int imageHeight, ViewGroup parentContainer, String placementId,AdsResourceEnum adsResourceEnum,AdLoadListener listener) {
        AdLogger.error("doLoadFeedAd");
        // One ad is requested at the given size; the extra objects are per-network options passed
        // under the SDK's string keys.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(placementId)
                .setImageAcceptedSize(imageWidth, imageHeight) //根据广告平台选择的尺寸，传入同比例尺寸
                .setAdCount(1)                             //请求广告数量为1
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("key_gdt_video_option", new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(1).build())//广告平台代码位参数
                        .setExtraObject("key_baidu_cache_video_only_wifi",true)//广告平台代码位参数
                        .setExtraObject("key_gdt_min_video_duration",1000)//广告平台代码位参数
                        .setExtraObject("key_gdt_max_video_duration",2000)//广告平台代码位参数
                        .setExtraObject("key_gdt_down_app_config_policy", DownAPPConfirmPolicy.NOConfirm)//广告平台代码位参数开关下载二次确认弹窗
                        .build())
                .build();
        // A new TTAdNative is created for each load, bound to the given activity.
        TTAdNative mTTAdNative =  TTAdSdk.getAdManager().createAdNative(activity);
        //请求广告
        createFeedListener(activity,parentContainer,placementId,adsResourceEnum,listener);
        mTTAdNative.loadFeedAd(slot, feedAdListener);
        loading = true;
    }

    public static FeedAdManager getInstance(){
        // Creation happens under the class lock, so two first calls cannot build two instances.
        synchronized (FeedAdManager.class){
            if(instance==null){
                instance = new FeedAdManager();
            }
        }
        return instance;
    }

    private void createFeedListener(Activity activity, ViewGroup parentContainer,String placementId,AdsResourceEnum adsResourceEnum,AdLoadListener loadListener){
        feedAdListener = new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                AdLogger.info("FeedAd onError errCode: "+errCode+", errMsg: "+errMsg);
                onAdLoadFail(createError(errCode,errMsg), placementId, adsResourceEnum);
            }
            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                AdLogger.info("FeedAd onFeedAdLoad isAutoShowLater："+autoShowLater);
                // A success with a null or empty list is reported as a load failure with local
                // code -9000, so listeners never get onAdLoaded without an ad.
                if (ads == null || ads.size() <= 0) {
                    AdLogger.error("FeedAd load success, but list is null");
                    onAdLoadFail(createError(-9000,"FeedAd load success, but list is null"), placementId, adsResourceEnum);
                } else {
                    // Only the first ad is kept, matching setAdCount(1).
                    feedAd = ads.get(0);
                    if(parentContainer != null) {
                        // Showing happens before onAdLoaded, so a non-express ad is already in the
                        // container when listeners hear of the load. Express ads report onAdReady
                        // later, from onRenderSuccess.
                        showFeedAd(activity,parentContainer,placementId,adsResourceEnum,null);
                    }
                    onAdLoaded(placementId,adsResourceEnum);
                }
                // Cleared whether or not the list held an ad.
                loading = false;
            }
        };
    }

    /**
     *<p>
     * 描述：私有化核心代码，外部调用show会走到這里
     *</p>
     * @param activity ；
     * @param parentContainer ；
     * @param adsResourceEnum ；
     */
    private void loadAndShowInner(Activity activity, int imageWidth, int imageHeight, ViewGroup parentContainer, String placementId, AdsResourceEnum adsResourceEnum, AdLoadListener listener,boolean isAutoShowLater){
        // A null resource type ends the call silently, with no callback and no request.
        if (adsResourceEnum==null) {
            AdLogger.error("loadAnsShowAdInner, but adsTypeEnum is null");
            return;
        }

        // TextUtils.isEmpty also covers null, and the literal "0" counts as no placement. For
        // example, an id parsed to "0" goes to onPlacementMissing instead of making a request.
        if(!TextUtils.isEmpty(placementId)&&!"0".equals(placementId)) {
            loadFeedAd(activity,imageWidth,imageHeight,parentContainer,placementId,adsResourceEnum,listener);
        }else{
            AdLogger.error("loadAnsShowAdInner, but adsTypeEnum is null");
            onPlacementMissing(activity,"placementId 为空，当前广告位没有开启");
        }
    }

    private void showFeedAd(Activity activity, ViewGroup parentContainer, String placementId,AdsResourceEnum adsResourceEnum,AdLoadListener listener){
        AdLogger.error("showFeedAd");
        if(feedAd==null){
            AdLogger.info("请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // The render listener field is rebuilt before setExpressRenderListener reads it, so it
        // captures this call's container and placement.
        createRenderListener(activity,parentContainer,placementId,adsResourceEnum,listener);
        MediationNativeManager mediationNativeManager = feedAd.getMediationManager();
        // With no mediation manager, neither branch runs and nothing is shown.
        if (mediationNativeManager != null) {
            // Express ads are drawn by the SDK and inserted from onRenderSuccess. Non-express ads
            // are turned into a view here by FormatUtils and swapped into the container straight
            // away.
            if (mediationNativeManager.isExpress()){
                //渲染需要调用feedAd.render()
                feedAd.setExpressRenderListener(renderListener);
                feedAd.render();
            } else {
                View imageList = FormatUtils.createNativeView(feedAd,activity,null,interactionListener);
                if (imageList != null&&parentContainer != null) {
                    ApiClient.prepareView(imageList);
                    parentContainer.removeAllViews();
                    parentContainer.addView(imageList);
                }
            }
        }
    }


    /**
     *<p>
     * 描述：加载并展示信息流广告
     *</p>
     * @param activity ；
     * @param parentContainer ；
     * @param detailId ；
     */
    public void loadAndShowAd(Activity activity, ViewGroup parentContainer, int imageWidth, int imageHeight, String detailId){
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        AdLogger.debug("loadAnsShowAd "+"  placementId:"+detailId);
        // The resource type is always CSJ_FEED, with no load listener and auto-show off; the id
        // passes through AdIdParser.parse first.
        loadAndShowInner(activity,imageWidth,imageHeight,parentContainer,AdIdParser.parse(detailId), AdsResourceEnum.CSJ_FEED,null,false);
    }
}

/*
 * Wraps one NativeUnifiedADData for a mediation layer that talks to it through integer function
 * ids. The constructor snapshots the ad's fields into an integer-keyed SparseArray and reports
 * them once through notifyNativeValue. Later, applyFunction and call route each id to binding,
 * lifecycle, bidding or query code. Binding moves the caller's views into a NativeAdContainer and
 * attaches click, CTA, media and event listeners. The asyncMode flag decides how work is
 * scheduled: view and download actions are posted to the main thread, status queries wait at most
 * 500 ms on TaskRunner, and win/loss notifications run on TaskRunner.
 */
package ad.mediation.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.JProtect;
import com.dytiantang.one.R;
import com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction;
import com.bytedance.msdk.adapter.gdt.base.ad.MediationNativeAd;
import com.bytedance.msdk.adapter.gdt.base.config.MediationViewBinder;
import com.bytedance.msdk.adapter.gdt.base.proto.BridgeWrapper;
import com.bytedance.msdk.adapter.gdt.base.utils.MediationValueUtil;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public class GdtNativeAd2 extends MediationNativeAd {


    /**
     * Used to build the MediaView and to decode the logo bitmap; when null, getMediaView returns
     * null and functions 6164 and 8267 yield null or the default value.
     */
    private Context context;

    /**
     * Read at once by pushAdInfo from the constructor, so a non-null ad is required at
     * construction; later methods still null-check it.
     */
    private NativeUnifiedADData adData;

    /**
     * Passed unchanged to bindAdToView on every bind.
     */
    private FrameLayout.LayoutParams layoutParams;

    /**
     * Created lazily by getMediaView and reused across binds; bindAdToViews attaches video to it
     * only once it exists, and destroy through call() sets it back to null.
     */
    private MediaView mediaView;

    /**
     * May be null; getVideoOption then supplies a default each time it is asked.
     */
    private VideoOption videoOption;

    /**
     * When true, UI-facing actions are posted to the main thread, status, readiness and request-id
     * queries are bounded by a 500 ms wait on TaskRunner, and win/loss notifications run on
     * TaskRunner.
     */
    private boolean asyncMode;

    /**
     * Volatile because it is written by the destroy function and may be read from another thread
     * through function 8120; it becomes true before the posted destroy has actually run.
     */
    private volatile boolean destroyed = false;

    public GdtNativeAd2(Context context, MediationAdLoaderBaseFunction loaderFunction, Function viewBinderFunction, NativeUnifiedADData ad,
                        FrameLayout.LayoutParams layoutParams, VideoOption videoOption, boolean asyncMode) {
        super(loaderFunction, viewBinderFunction);
        this.context = context;
        this.adData = ad;
        this.layoutParams = layoutParams;
        this.videoOption = videoOption;
        this.asyncMode = asyncMode;
        // The field values are captured once here, so later changes in adData are not reported
        // again.
        pushAdInfo();
    }

    /**
     * Collects every reportable ad field into one SparseArray and hands it over in a single
     * notifyNativeValue call at the end.
     */
    private void pushAdInfo() {
        SparseArray<Object> data = new SparseArray<>();
        // The app-info keys are written only when the ad supplies this object; otherwise they are
        // simply absent from the array.
        NativeUnifiedADAppMiitInfo appMiitInfo = adData.getAppMiitInfo();

        if (appMiitInfo != null) {
            String appName = appMiitInfo.getAppName();
            data.put(8056, appName);
            String authorName = appMiitInfo.getAuthorName();
            data.put(8057, authorName);
            long packageSizeBytes = appMiitInfo.getPackageSizeBytes();
            data.put(8078, packageSizeBytes);
            // The same size goes in twice, once as a long and once narrowed to int; sizes above
            // 2147483647 wrap in the int form, e.g. 3000000000 bytes becomes a negative number.
            data.put(8047, (int) packageSizeBytes);
            String permissionsUrl = appMiitInfo.getPermissionsUrl();
            data.put(8079, permissionsUrl);
            String privacyAgreement = appMiitInfo.getPrivacyAgreement();
            data.put(8080, privacyAgreement);
            String versionName = appMiitInfo.getVersionName();
            data.put(8081, versionName);
            // A Throwable from this getter is swallowed, so only this key is skipped and the rest
            // of the array is still reported.
            try {
                String descriptionUrl = appMiitInfo.getDescriptionUrl();
                data.put(8551, descriptionUrl);
            } catch (Throwable ignore) {
            }


        }
        String title = adData.getTitle();
        data.put(8045, title);

        String desc = adData.getDesc();
        data.put(8046, desc);

        String ctaText = adData.getCTAText();
        data.put(8061, ctaText);

        String iconUrl = adData.getIconUrl();
        data.put(8048, iconUrl);

        String imgUrl = adData.getImgUrl();
        data.put(8050, imgUrl);

        int pictureWidth = adData.getPictureWidth();
        data.put(8052, pictureWidth);

        int pictureHeight = adData.getPictureHeight();
        data.put(8051, pictureHeight);

        List<String> imgList = adData.getImgList();
        data.put(8053, imgList);


        float appScore = adData.getAppScore();
        // The float score is widened to double before storing.
        data.put(8082, (double) appScore);


        // The title is stored under a second key as well, read again from adData.
        data.put(8049, adData.getTitle());

        boolean isAppAd = adData.isAppAd();
        data.put(8055, isAppAd);
        // Client bidding stores the raw ECPM clamped at zero, so -1 becomes 0.0; multi bidding
        // stores the ECPM level instead; with neither mode, no price key is written.
        if (isClientBidding()) {
            double ecpm = adData.getECPM();
            data.put(8016, Math.max(ecpm, 0D));
        } else if (isMultiBidding()) {
            int ecpm = adData.getECPMLevel();
            data.put(8058, ecpm);
        }
        // Pattern types map as 2 to 5, 1 or 4 to 3, and 3 to 4; any other pattern type leaves this
        // key unset.
        if (adData.getAdPatternType() == 2) {
            data.put(8060, 5);
        } else if (adData.getAdPatternType() == 4 ||
                adData.getAdPatternType() == 1) {
            data.put(8060, 3);
        } else if (adData.getAdPatternType() == 3) {
            data.put(8060, 4);
        }

        // App ads report 4 and all other ads 3 under this key.
        if (adData.isAppAd()) {
            data.put(8059, 4);
        } else {
            data.put(8059, 3);
        }

        data.put(8033, false);


        notifyNativeValue(data);
    }


    /**
     * Does nothing without a container. Inserts the MediaView only when the image mode is 5, and
     * binds the CTA view found by id only when the ad has CTA text.
     */
    private void bindViewBinder(ViewGroup container, MediationViewBinder viewBinder) {
        if (container == null) {
            return;
        }
        if (viewBinder != null) {
            FrameLayout mediaView = container.findViewById(viewBinder.mediaViewId);
            if (mediaView != null && getImageMode() == 5) {
                MediaView mediaView1 = getMediaView();
                // Clearing first keeps repeated binds from stacking views; getMediaView has
                // already detached the MediaView from any earlier parent.
                mediaView.removeAllViews();
                mediaView.addView(mediaView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (!TextUtils.isEmpty(adData.getCTAText())) {
                View ctaBtn = container.findViewById(viewBinder.callToActionId);
                List<View> ctaViews = new ArrayList<>();
                ctaViews.add(ctaBtn);
                adData.bindCTAViews(ctaViews);
            }

        }
    }


    /**
     * Entry point for function 8159, run on the main thread in async mode. It merges the CTA views
     * into the creative list, wraps the container's children in a NativeAdContainer, binds CTA and
     * media views, then installs the event listener.
     */
    private void bindAdToViews(Context context, ViewGroup container, List<View> clickViews,
                               List<View> creativeViews, List<View> ctaViews, MediationViewBinder viewBinder) {
        // The CTA views are appended to creativeViews, so they are also registered as creative
        // views; a non-null caller list is changed in place, and a null one is replaced by a new
        // list.
        if (ctaViews != null) {
            if (creativeViews == null) {
                creativeViews = new ArrayList<>();
            }
            creativeViews.addAll(ctaViews);
        }
        if (isServerBidding() && adData != null) {
            // The ECPM is truncated toward zero before it is set as the bid, e.g. 123.9 becomes
            // 123.
            int ecpm = (int) adData.getECPM();
            adData.setBidECPM(ecpm);
        }
        if (adData != null) {
            // Falls back to the container's context when no activity was supplied; the container
            // itself must be non-null from here on.
            if (context == null) {
                context = container.getContext();
            }
            NativeAdContainer nativeAdContainer;
            // First bind versus rebind: if the container's first child is already a
            // NativeAdContainer, it is reused instead of being wrapped again.
            if (container.getChildCount() == 0 || !(container.getChildAt(0) instanceof NativeAdContainer)) {
                // Move the developer's views into a new ad container
                nativeAdContainer = new NativeAdContainer(context);
                nativeAdContainer.setTag(R.id.tt_mediation_gdt_developer_view_root_tag_key, "tt_gdt_developer_view_root");

                // Always takes child 0, because each removal shifts the rest down. Each moved view
                // is tagged so a later rebind can tell it apart from views added by the ad
                // library, and it keeps its own layout params.
                while (container.getChildCount() > 0) {
                    View devView = container.getChildAt(0);
                    devView.setTag(R.id.tt_mediation_gdt_developer_view_tag_key, "tt_gdt_developer_view");
                    container.removeViewInLayout(devView);
                    nativeAdContainer.addView(devView, devView.getLayoutParams());
                }
                container.removeAllViews();
                container.addView(nativeAdContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            } else {

                // Reuse the existing container, keeping only the developer's tagged views
                nativeAdContainer = (NativeAdContainer) container.getChildAt(0);
                // The index advances only when a view is kept, because a removal shifts the next
                // child into slot i. For children [dev, other, dev]: i=0 is kept, i becomes 1,
                // other is removed, the second dev moves to slot 1 and is kept, and the loop ends.
                for (int i = 0; i < nativeAdContainer.getChildCount(); ) {
                    View view = nativeAdContainer.getChildAt(i);
                    if (view == null) {
                        i++;
                        continue;
                    }
                    // Views with no tag, or a tag that is not the developer marker string, are
                    // treated as leftovers and removed.
                    boolean remove = true;
                    Object tag = view.getTag(R.id.tt_mediation_gdt_developer_view_tag_key);
                    if (tag != null && (tag instanceof String)) {
                        remove = !"tt_gdt_developer_view".equals((String) tag);
                    }
                    if (remove) {
                        nativeAdContainer.removeView(view);
                    } else {
                        i++;
                    }
                }
            }


            // With a view binder the CTA button is looked up by id; without one the caller's
            // CTA views are bound as CTA views.
            if (viewBinder != null) {
                bindViewBinder(container, viewBinder);
            } else {
                bindCtaViews(ctaViews);
            }
            // Binding happens after the CTA views are set up, with the merged creative list and
            // the stored layout params.
            this.adData.bindAdToView(context, nativeAdContainer, layoutParams, clickViews, creativeViews);
            // Video is bound only if a MediaView was already created, through function 6164 or the
            // view-binder path; otherwise the media listener is never attached.
            if (mediaView != null) {
                adData.bindMediaView(mediaView, getVideoOption(), mediaListener);
            }

            // A new listener is set on every bind, replacing the previous one. Only exposure and
            // click are forwarded; errors and status changes are ignored.
            adData.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    GdtNativeAd2.this.notifyOnShowAd();
                }

                @Override
                public void onADClicked() {
                    GdtNativeAd2.this.notifyOnClickAd();
                }

                @Override
                public void onADError(AdError error) {
                }

                @Override
                public void onADStatusChanged() {

                }
            });
        }
    }


    /**
     * Binds the given views as CTA views only when both they and the ad exist and the ad has CTA
     * text.
     */
    private void bindCtaViews(List<View> ctaViews) {
        if (ctaViews != null && adData != null) {
            if (!TextUtils.isEmpty(adData.getCTAText())) {
                adData.bindCTAViews(ctaViews);
            }
        }
    }


    /**
     * Forwards start, pause, resume, completion, click and error to the mediation layer; init,
     * loading, ready, loaded and stop are ignored.
     */
    private NativeADMediaListener mediaListener = new NativeADMediaListener() {

        @Override
        public void onVideoInit() {

        }

        @Override
        public void onVideoLoading() {

        }

        @Override
        public void onVideoReady() {

        }

        @Override
        public void onVideoLoaded(int videoDuration) {

        }

        @JProtect
        @Override
        public void onVideoStart() {
            notifyOnVideoStart();
        }

        @JProtect
        @Override
        public void onVideoPause() {
            notifyOnVideoPause();
        }

        @JProtect
        @Override
        public void onVideoResume() {
            notifyOnVideoResume();
        }

        @JProtect
        @Override
        public void onVideoCompleted() {
            notifyOnVideoComplete();
        }

        @Override
        public void onVideoStop() {

        }

        @JProtect
        @Override
        public void onVideoClicked() {
            notifyOnClickAd();
        }

        @JProtect
        @Override
        public void onVideoError(AdError adError) {

            // A null error is still reported, with code 80004 and a fixed message.
            if (adError != null) {
                notifyOnVideoError(adError.getErrorCode(), adError.getErrorMsg());
            } else {
                notifyOnVideoError(80004, "error is null");
            }


        }
    };

    /**
     * Returns the mapped app status, through the 500 ms bounded wait in async mode.
     */
    private int getAdStatus() {
        return asyncMode ? getAdStatusWithTimeout() : mapAppStatus();
    }

    /**
     * Maps single status values to the mediation codes 0→0, 1→6, 2→8, 4→2, 8→5, 16→4, 32→3 and
     * 64→7. Any other value, including a combined one such as 3, and a null adData all give 1.
     */
    private int mapAppStatus() {
        if (adData != null) {
            int appStatus = adData.getAppStatus();
            if (appStatus == 0) {
                return 0;
            } else if (appStatus == 1) {
                return 6;
            } else if (appStatus ==2) {
                return 8;
            } else if (appStatus == 4) {
                return 2;
            } else if (appStatus == 8) {
                return 5;
            } else if (appStatus == 16) {
                return 4;
            } else if (appStatus == 32) {
                return 3;
            }else if (appStatus == 64) {
                return 7;
            }
        }
        return 1;
    }

    private int getAdStatusWithTimeout() {
        // The status is read on TaskRunner and the caller waits at most 500 ms.
        Future<Integer> future = TaskRunner.submit(new Callable<Integer>() {
            @Override
            public Integer call() {
                return mapAppStatus();
            }
        });

        try {
            Integer result = future.get(500L, TimeUnit.MILLISECONDS);
            return result != null ? result : 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Ready means the ad exists and reports itself valid; every other case is not ready.
     */
    private MediationConstant.AdIsReadyStatus checkAdReady() {
        if  (adData != null && adData.isValid()) {
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        } else {
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    /**
     * A default VideoOption is built anew on each call when none was given; it is not stored.
     */
    private VideoOption getVideoOption() {
        if (videoOption != null) {
            return videoOption;
        } else {
            return new VideoOption.Builder().build();
        }
    }


    private MediationConstant.AdIsReadyStatus checkAdReadyWithTimeout() {
        // The check runs on TaskRunner with a 500 ms limit; a timeout, a failure or a null result
        // all count as not ready.
        Future<MediationConstant.AdIsReadyStatus> future = TaskRunner.submit(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() {
                return checkAdReady();
            }
        });

        try {
            MediationConstant.AdIsReadyStatus result = future.get(500L, TimeUnit.MILLISECONDS);
            return result != null ? result : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        } catch (Exception e) {
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }


    }

    /**
     * Public readiness query, also used by function 8121; in async mode it may block the caller
     * for up to 500 ms.
     */
    public MediationConstant.AdIsReadyStatus isAdReady() {
        if (asyncMode) {
            return checkAdReadyWithTimeout();
        }
        return checkAdReady();
    }


    /**
     * Dispatches a function id with SparseArray extras. Ids that are not matched, and branches
     * that do not return, fall through to the default from checkClassType. It mirrors call(),
     * except that the bridge is read as Object and destroy does not clear the MediaView.
     */
    @Override
    public <T> T applyFunction(int funcId, SparseArray<Object> extra, Class<T> returnClass) {

        if (funcId == 6164) {
            if (context != null) {
                // Returns the shared MediaView, already detached from any earlier parent so the
                // caller can add it.
                return (T) getMediaView();
            } else {
                return null;
            }
        } else if (funcId == 8268) {
            if (adData != null) {
                // The duration is boxed as a Double; without an ad the branch falls through to the
                // default.
                return (T) Double.valueOf(adData.getVideoDuration());
            }
        } else if (funcId == 8159) {
            // Each extra is read by key with a null default.
            Activity activity = MediationValueUtil.objectValue(extra.get(20033), Activity.class, null);
            ViewGroup container = MediationValueUtil.objectValue(extra.get(8067), ViewGroup.class, null);
            List viewList = MediationValueUtil.objectValue(extra.get(8068), List.class, null);
            List creativeList = MediationValueUtil.objectValue(extra.get(8069), List.class, null);
            List ctaList = MediationValueUtil.objectValue(extra.get(8070), List.class, null);
            Object bridge = MediationValueUtil.objectValue(extra.get(8071), Object.class, null);
            // In async mode binding is posted to the main thread, and this call returns the
            // default before binding has run.
            if (asyncMode) {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        bindAdToViews(activity, container, viewList, creativeList, ctaList, MediationUtils.buildViewBinder(BridgeWrapper.covertToFunction(bridge)));
                    }
                });
            } else {
                bindAdToViews(activity, container, viewList, creativeList, ctaList, MediationUtils.buildViewBinder(BridgeWrapper.covertToFunction(bridge)));
            }

        } else if (funcId == 8147) {
            return (T) getRequestId();
        } else if (funcId == 8148) {
            if (asyncMode) {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.resume();
                        }
                    }
                });
            } else if (adData != null) {
                adData.resume();
            }

        } else if (funcId == 8149) {
            if (asyncMode) {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.pauseVideo();
                        }
                    }
                });
            } else if (adData != null) {
                adData.pauseVideo();
            }


        } else if (funcId == 8109) {
            // The flag is set at once, but destroy is always posted to the main looper, whatever
            // asyncMode is.
            destroyed = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (adData != null) {
                        adData.destroy();
                    }
                }
            });

        } else if (funcId == 8120) {

            return (T) (Boolean) destroyed;
        } else if (funcId == 8121) {
            return (T) isAdReady();
        } else if (funcId == 8193) {
            return (T) Integer.valueOf(getAdStatus());
        } else if (funcId == 8192) {
            if (asyncMode) {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.resumeAppDownload();
                        }
                    }
                });
            } else if (adData != null) {
                adData.resumeAppDownload();
            }

        } else if (funcId == 8191) {
            if (asyncMode) {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.pauseAppDownload();
                        }
                    }
                });
            } else if (adData != null) {
                adData.pauseAppDownload();
            }

        } else if (funcId == 8142) {
            // The win price is getCpm() truncated to int. In async mode the catch covers only the
            // scheduling, not an exception raised inside the task.
            if (adData != null) {
                try {
                    if (asyncMode) {
                        TaskRunner.execute(new Runnable() {
                            @Override
                            public void run() {
                                adData.sendWinNotification((int) getCpm());
                            }
                        });
                    } else {
                        adData.sendWinNotification((int) getCpm());
                    }
                } catch (Exception ignore) {
                }
            }

        } else if (funcId == 8144) {
            // A loss is sent only when the map holds a BiddingLossReason under
            // "bidding_lose_reason"; other values, or a missing map or ad, send nothing.
            Map extraMap = MediationValueUtil.objectValue(extra.get(8006), Map.class, null);
            if (extraMap != null && adData != null) {
                try {
                    Object lossReason = extraMap.get("bidding_lose_reason");
                    if (lossReason instanceof MediationConstant.BiddingLossReason) {
                        int winBid = MediationUtils.getBiddingLossCode((MediationConstant.BiddingLossReason) lossReason);
                        if (asyncMode) {
                            TaskRunner.execute(new Runnable() {
                                @Override
                                public void run() {
                                    adData.sendLossNotification(0, winBid, null);
                                }
                            });
                        } else {
                            adData.sendLossNotification(0, winBid, null);
                        }
                    }
                } catch (Exception ignore) {
                }

            }


        } else if (funcId == 8267) {
            // The logo bitmap is decoded again on each call; without a context the branch falls
            // through to the default.
            if (context != null) {
                Resources resources = context.getResources();
                return (T) BitmapFactory.decodeResource(resources, R.drawable.tt_gdt_logo);
            }
        } else if (funcId == 8194) {
            if (asyncMode) {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.negativeFeedback();
                        }

                    }
                });
            } else if (adData != null) {
                adData.negativeFeedback();
            }

        }

        // Shared fallback result for ids with no value of their own.
        return MediationValueUtil.checkClassType(returnClass);
    }


    /**
     * Same dispatch as applyFunction, but extras come from a ValueSet and the bridge is typed as
     * Bridge. Destroy here also drops the MediaView on the main thread, so a later getMediaView
     * builds a fresh one.
     */
    @Override
    public <T> T call(int funcId, ValueSet extra, Class<T> returnClass) {


        if (funcId == 6164) {
            if (context != null) {
                return (T) getMediaView();
            } else {
                return null;
            }
        } else if (funcId == 8268) {
            if (adData != null) {
                return (T) Double.valueOf(adData.getVideoDuration());
            }
        } else if (funcId == 8159) {
            Activity activity = extra.objectValue(20033, Activity.class);
            ViewGroup container = extra.objectValue(8067, ViewGroup.class);
            List viewList = extra.objectValue(8068, List.class);
            List creativeList = extra.objectValue(8069, List.class);
            List ctaList = extra.objectValue(8070, List.class);
            Bridge bridge = extra.objectValue(8071, Bridge.class);
            if (asyncMode) {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        bindAdToViews(activity, container, viewList, creativeList, ctaList, MediationUtils.buildViewBinder(BridgeWrapper.covertToFunction(bridge)));
                    }
                });
            } else {
                bindAdToViews(activity, container, viewList, creativeList, ctaList, MediationUtils.buildViewBinder(BridgeWrapper.covertToFunction(bridge)));
            }

        } else if (funcId == 8147) {
            return (T) getRequestId();
        } else if (funcId == 8148) {
            if (asyncMode) {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.resume();
                        }
                    }
                });
            } else if (adData != null) {
                adData.resume();
            }

        } else if (funcId == 8149) {
            if (asyncMode) {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.pauseVideo();
                        }
                    }
                });
            } else if (adData != null) {
                adData.pauseVideo();
            }


        } else if (funcId == 8109) {
            destroyed = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (adData != null) {
                        adData.destroy();
                    }
                    if (mediaView != null) {
                        mediaView = null;
                    }
                }
            });

        } else if (funcId == 8120) {

            return (T) (Boolean) destroyed;
        } else if (funcId == 8121) {
            return (T) isAdReady();
        } else if (funcId == 8193) {
            // Boxed explicitly so that the generic cast receives an Integer.
            return (T) ((Integer) getAdStatus());
        } else if (funcId == 8192) {
            if (asyncMode) {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.resumeAppDownload();
                        }
                    }
                });
            } else if (adData != null) {
                adData.resumeAppDownload();
            }

        } else if (funcId == 8191) {
            if (asyncMode) {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.pauseAppDownload();
                        }
                    }
                });
            } else if (adData != null) {
                adData.pauseAppDownload();
            }

        } else if (funcId == 8142) {
            if (adData != null) {
                try {
                    if (asyncMode) {
                        TaskRunner.execute(new Runnable() {
                            @Override
                            public void run() {
                                adData.sendWinNotification((int) getCpm());
                            }
                        });
                    } else {
                        adData.sendWinNotification((int) getCpm());
                    }
                } catch (Exception ignore) {
                }
            }

        } else if (funcId == 8144) {
            Map extraMap = extra.objectValue(8006, Map.class);
            if (extraMap != null && adData != null) {
                try {
                    Object lossReason = extraMap.get("bidding_lose_reason");
                    if (lossReason instanceof MediationConstant.BiddingLossReason) {
                        int winBid = MediationUtils.getBiddingLossCode((MediationConstant.BiddingLossReason) lossReason);
                        if (asyncMode) {
                            TaskRunner.execute(new Runnable() {
                                @Override
                                public void run() {
                                    adData.sendLossNotification(0, winBid, null);
                                }
                            });
                        } else {
                            adData.sendLossNotification(0, winBid, null);
                        }
                    }
                } catch (Exception ignore) {
                }

            }


        } else if (funcId == 8267) {
            if (context != null) {
                Resources resources = context.getResources();
                return (T) BitmapFactory.decodeResource(resources, R.drawable.tt_gdt_logo);
            }
        } else if (funcId == 8194) {
            if (asyncMode) {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.negativeFeedback();
                        }

                    }
                });
            } else if (adData != null) {
                adData.negativeFeedback();
            }

        }

        return MediationValueUtil.checkClassType(returnClass);
    }


    /**
     * Creates the MediaView on first use with match-parent size and detaches it from its current
     * parent, so each caller can add it somewhere new; returns null without a context.
     */
    private MediaView getMediaView() {
        if (context == null) {
            return null;
        }
        if (mediaView == null) {
            mediaView = new MediaView(context);
            mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }


        if (mediaView != null && mediaView.getParent() != null) {
            ((ViewGroup) mediaView.getParent()).removeView(mediaView);
        }
        return mediaView;
    }


    private String getRequestIdWithTimeout() {
        // The request id is read on TaskRunner; a timeout or any Throwable gives null after at
        // most 500 ms.
        Future<String> future = TaskRunner.submit(new Callable<String>() {
            @Override
            public String call() {
              return fetchRequestId();
            }
        });

        try {
            return future.get(500L, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private String getRequestId() {
        return asyncMode ? getRequestIdWithTimeout() : fetchRequestId();
    }

    /**
     * Takes the "request_id" entry from the ad's extra info as a string; a missing ad, map or
     * entry, or any Throwable, gives null.
     */
    private String fetchRequestId() {
        try {
            if (adData != null) {
                Map<String, Object> map = adData.getExtraInfo();
                if (map != null) {
                    Object requestId = map.get("request_id");
                    if (requestId != null) {
                        return requestId.toString();
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return null;
    }



}

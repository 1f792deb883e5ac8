/*
 * Adapts a NativeUnifiedADData to the mediation native-ad base class. The constructor pushes the
 * ad's display and bidding fields to the base class. After that, applyFunction (arguments in a
 * SparseArray) and call (arguments in a ValueSet) dispatch integer keys either to actions on the
 * ad data or to queries that return a value. The actions are destroy, view binding, video resume
 * and pause, bidding win and loss, download pause and resume, and negative feedback. The queries
 * return the destroyed flag, readiness, request id, logo bitmap or media view. useAsyncCall
 * decides whether this work runs inline or goes through TaskRunner, and whether queries wait on a
 * future for up to 500 ms. Binding wraps the caller's views in a NativeAdContainer and places the
 * shared MediaView, whose listener forwards video events.
 */
package ad.mediation.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

public class GdtNativeAd extends MediationNativeAd {

    /**
     * Set the moment a destroy key arrives, before the posted destroy runs, and read back by key
     * 8120. Being volatile, a write on one thread is visible to a read on another.
     */
    private volatile boolean destroyed = false;
    /**
     * Created lazily by getMediaView and reused by every later call. The destroy path in call
     * clears it, so the next request builds a fresh one.
     */
    private MediaView mediaView;
    private Context context;

    /**
     * When true, view and playback work is posted through TaskRunner.runOnMainThread and bidding
     * notifications go through TaskRunner.execute. Request id and readiness queries then wait on a
     * TaskRunner future instead of running inline.
     */
    private boolean useAsyncCall;

    /**
     * May be null; getVideoOption then supplies a default-built option each time media is bound.
     */
    private VideoOption videoOption;
    private NativeUnifiedADData adData;

    /**
     * Passed to bindMediaView when the media view first lays out visible. Start, pause, resume,
     * complete, error and click are forwarded to the base notify methods; the other callbacks are
     * ignored.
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
        public void onVideoLoaded(int i) {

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
        public void onVideoError(AdError adError) {
            if (adError != null) {
                notifyOnVideoError(adError.getErrorCode(), adError.getErrorMsg());
            } else {
                // A null error from the SDK is still reported, using the fixed code 80004 and a
                // fixed message, so listeners always receive a code.
                notifyOnVideoError(80004, "error is null");
            }
        }

        @JProtect
        @Override
        public void onVideoClicked() {
            notifyOnClickAd();
        }
    };

    /**
     * gdtNativeAdData must be non-null, because notifyNativeValues dereferences it directly during
     * construction.
     */
    public GdtNativeAd(Context context, NativeUnifiedADData gdtNativeAdData, MediationAdLoaderBaseFunction function, Function bridgeFunc, VideoOption videoOption, boolean useAsyncCall) {
        super(function, bridgeFunc);
        this.context = context;
        this.adData = gdtNativeAdData;
        this.videoOption = videoOption;
        this.useAsyncCall = useAsyncCall;
        // Runs once, so the values reported reflect the ad data as it was at construction.
        notifyNativeValues();
    }

    @Override
    public <T> T applyFunction(int key, SparseArray<Object> values, Class<T> returnType) {
        if (key == 8109) {
            // 标记为已销毁，并在主线程销毁广告数据
            destroyed = true;
            // The flag is set synchronously but the destroy itself is queued on the main looper,
            // so key 8120 can report true while the ad data is still alive.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (adData != null) {
                        adData.destroy();
                    }
                }
            });
        }  else if (key == 8159) {
            // 注册广告视图并绑定广告
            Activity activity = MediationValueUtil.objectValue(values.get(20033), Activity.class, null);
            // Every argument defaults to null. A null Activity is tolerated because bindViews
            // falls back to the container's context. The container must be present whenever adData
            // exists, since bindViews reads its children.
            ViewGroup container = MediationValueUtil.objectValue(values.get(8067), ViewGroup.class, null);
            List<View> clickViews = MediationValueUtil.objectValue(values.get(8068), List.class, null);
            List<View> creativeViews = MediationValueUtil.objectValue(values.get(8069), List.class, null);
            List<View> dpClickViewList = MediationValueUtil.objectValue(values.get(8070), List.class, null);
            Object function = MediationValueUtil.objectValue(values.get(8071), Object.class, null);

            // In async mode this method returns before the views are bound, so the caller cannot
            // rely on binding having happened.
            if (useAsyncCall) {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The object under key 8071 is converted into a MediationViewBinder. A
                        // null binder sends bindViews down the CTA-only path.
                        bindViews(activity, container, clickViews, creativeViews, dpClickViewList, MediationUtils.buildViewBinder(BridgeWrapper.covertToFunction(function)));
                    }
                });
            } else {
                bindViews(activity, container, clickViews, creativeViews, dpClickViewList, MediationUtils.buildViewBinder(BridgeWrapper.covertToFunction(function)));
            }
        } else if (key == 8148) {
            // 执行一些继续操作，例如继续媒体播放等
            if (!useAsyncCall) {
                // Synchronous mode runs the call on the caller's thread, so the caller must
                // already be on the thread the SDK expects.
                if (adData != null) {
                    adData.resume();
                }
            } else {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.resume();
                        }
                    }
                });
            }
        } else if (key == 8149) {
            // 执行一些暂停操作，例如暂停媒体播放等
            if (!useAsyncCall) {
                if (adData != null) {
                    adData.pauseVideo();
                }
            } else {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.pauseVideo();
                        }
                    }
                });
            }
        } else if (key == 8120) {
            // 判断广告是否已被销毁
            return (T) Boolean.valueOf(destroyed);
        } else if (key == 8121) {
            // 判断广告是否可用
            return (T) getAdStatus();
        } else if (key == 8144) {
            // A loss is reported only when the map holds a BiddingLossReason under
            // "bidding_lose_reason"; other values are silently skipped. The try covers the mapping
            // and the inline call, not an exception thrown later inside the submitted runnable.
            Map<String, Object> notifyInfo = MediationValueUtil.objectValue(values.get(8006), Map.class, null);
            if (notifyInfo != null && adData != null) {
                try {
                    Object message = notifyInfo.get("bidding_lose_reason");
                    if (message instanceof MediationConstant.BiddingLossReason) {
                        MediationConstant.BiddingLossReason biddingLossReason = (MediationConstant.BiddingLossReason) message;
                        final int biddingLossCode = MediationUtils.getBiddingLossCode(biddingLossReason);
                        if (useAsyncCall) {
                            TaskRunner.execute(new Runnable() {
                                @Override
                                public void run() {
                                    adData.sendLossNotification(0,biddingLossCode, null);
                                }
                            });
                        } else {
                            adData.sendLossNotification(0,biddingLossCode, null);
                        }
                    }
                } catch (Exception e) {
                    // 无需处理
                }
            }
        } else if (key == 8142) {
            // The win price is getCpm cast to int. If getCpm is fractional, the cast truncates it,
            // so 12.9 is sent as 12.
            if (adData != null) {
                try {
                    if (useAsyncCall) {
                        TaskRunner.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            adData.sendWinNotification((int) getCpm());
                                        }
                                    });
                    } else {
                        adData.sendWinNotification((int)getCpm());
                    }
                } catch (Exception e) {
                    // 无需处理
                }
            }
        } else if (key == 8147) {
            // In async mode this can block the caller for up to 500 ms and may return null on
            // timeout.
            return (T) getRequestId();
        } else if (key == 8267) {
            if (context != null) {
                // Decodes a new bitmap on each request. A null context falls through to the
                // default return.
                return (T) BitmapFactory.decodeResource(this.context.getResources(),
                        R.drawable.tt_gdt_logo);
            }
        } else if (key == 8191) {
            if (!useAsyncCall) {
                if (adData != null) {
                    adData.pauseAppDownload();
                }
            } else {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.pauseAppDownload();
                        }
                    }
                });
            }
        } else if (key == 8192) {
            if (!useAsyncCall) {
                if (adData != null) {
                    adData.resumeAppDownload();
                }
            } else {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.resumeAppDownload();
                        }
                    }
                });
            }
        } else if (key == 6164) {
            // Returns the shared MediaView already detached from any previous parent, ready to be
            // added elsewhere.
            return (T) getMediaView();
        } else if (key == 8194) {
            if (useAsyncCall) {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.negativeFeedback();
                        }
                    }
                });
            } else {
                if (adData != null) {
                    adData.negativeFeedback();
                }
            }
        }
        // Reached for unmatched keys and for every action branch, so action keys never return a
        // value of their own.
        return MediationValueUtil.checkClassType(returnType);
    }

    @Override
    public <T> T call(int key, ValueSet valueSet, Class<T> returnType) {
        if (key == 8109) {
            // 标记为已销毁，并在主线程销毁广告数据、释放 MediaView
            destroyed = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (adData != null) {
                        adData.destroy();
                    }
                    // Clearing the field means a getMediaView call after destroy creates a new
                    // view rather than reusing the destroyed one.
                    if (mediaView != null) {
                        mediaView = null;
                    }
                }
            });
        }  else if (key == 8159) {
            // 注册广告视图并绑定广告
            Activity activity = valueSet.objectValue(20033, Activity.class);
            ViewGroup container = valueSet.objectValue(8067, ViewGroup.class);
            List<View> clickViews = valueSet.objectValue(8068, List.class);
            List<View> creativeViews = valueSet.objectValue(8069, List.class);
            List<View> dpClickViewList = valueSet.objectValue(8070, List.class);
            // The Bridge may be null; it is converted the same way as the Object form in
            // applyFunction.
            Bridge bridge = valueSet.objectValue(8071, Bridge.class);

            if (useAsyncCall) {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        bindViews(activity, container, clickViews, creativeViews, dpClickViewList, MediationUtils.buildViewBinder(BridgeWrapper.covertToFunction(bridge)));
                    }
                });
            } else {
                bindViews(activity, container, clickViews, creativeViews, dpClickViewList, MediationUtils.buildViewBinder(BridgeWrapper.covertToFunction(bridge)));
            }
        } else if (key == 8148) {
            // 执行一些继续操作，例如继续媒体播放等
            if (!useAsyncCall) {
                if (adData != null) {
                    adData.resume();
                }
            } else {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.resume();
                        }
                    }
                });
            }
        } else if (key == 8149) {
            // 执行一些暂停操作，例如暂停媒体播放等
            if (!useAsyncCall) {
                if (adData != null) {
                    adData.pauseVideo();
                }
            } else {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.pauseVideo();
                        }
                    }
                });
            }
        } else if (key == 8120) {
            // 判断广告是否已被销毁
            return (T) Boolean.valueOf(destroyed);
        } else if (key == 8121) {
            // 判断广告是否可用
            return (T) getAdStatus();
        } else if (key == 8144) {
            // Same loss-reporting rule as applyFunction: only a BiddingLossReason under
            // "bidding_lose_reason" triggers a notification.
            Map<String, Object> notifyInfo = valueSet.objectValue(8006, Map.class);
            if (notifyInfo != null && adData != null) {
                try {
                    Object message = notifyInfo.get("bidding_lose_reason");
                    if (message instanceof MediationConstant.BiddingLossReason) {
                        MediationConstant.BiddingLossReason biddingLossReason = (MediationConstant.BiddingLossReason) message;
                        final int biddingLossCode = MediationUtils.getBiddingLossCode(biddingLossReason);
                        if (useAsyncCall) {
                            TaskRunner.execute(new Runnable() {
                                @Override
                                public void run() {
                                    adData.sendLossNotification(0,biddingLossCode, null);
                                }
                            });
                        } else {
                            adData.sendLossNotification(0,biddingLossCode, null);
                        }
                    }
                } catch (Exception e) {
                    // 无需处理
                }
            }
        } else if (key == 8142) {
            if (adData != null) {
                try {
                    if (useAsyncCall) {
                        TaskRunner.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            adData.sendWinNotification((int) getCpm());
                                        }
                                    });
                    } else {
                        // The price is truncated to int exactly as in applyFunction.
                        adData.sendWinNotification((int)getCpm());
                    }
                } catch (Exception e) {
                    // 无需处理
                }
            }
        } else if (key == 8147) {
            return (T) getRequestId();
        } else if (key == 8267) {
            if (context != null) {
                return (T) BitmapFactory.decodeResource(this.context.getResources(),
                        R.drawable.tt_gdt_logo);
            }
        } else if (key == 8191) {
            if (!useAsyncCall) {
                if (adData != null) {
                    adData.pauseAppDownload();
                }
            } else {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.pauseAppDownload();
                        }
                    }
                });
            }
        } else if (key == 8192) {
            if (!useAsyncCall) {
                if (adData != null) {
                    adData.resumeAppDownload();
                }
            } else {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.resumeAppDownload();
                        }
                    }
                });
            }
        } else if (key == 6164) {
            // Returns the same cached instance that applyFunction key 6164 returns.
            return (T) getMediaView();
        } else if (key == 8194) {
            if (useAsyncCall) {
                TaskRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.negativeFeedback();
                        }
                    }
                });
            } else {
                if (adData != null) {
                    adData.negativeFeedback();
                }
            }
        }
        // Unmatched keys and action branches end here, as in applyFunction.
        return MediationValueUtil.checkClassType(returnType);
    }

    /**
     * 在该方法中将广告绑定到开发者的视图上
     */
    private void bindViews(Context context, ViewGroup adParent, List<View> clickViews, List<View> creativeViews, List<View> dpClickViews, MediationViewBinder binder) {

        // dpClickViews are appended to the caller's own creativeViews list, so that list must be
        // mutable. A new list is made only when creativeViews is null.
        if (dpClickViews != null) {
            if (creativeViews == null) {
                creativeViews = new ArrayList<>();
            }
            creativeViews.addAll(dpClickViews);
        }
        // For server bidding, the ad's own ECPM is set as the bid price before binding.
        if (isServerBidding()) {
            // 服务端竞价时，绑定前先设置 bidECPM
            if (adData != null) {
                adData.setBidECPM(adData.getECPM());
            }
        }
        // 绑定广告数据并展示广告
        if (adData != null) {
            // The Activity argument may be null, in which case the container's context is used;
            // adParent must therefore be non-null.
            if (context == null) {
                context = adParent.getContext();
            }

            NativeAdContainer nativeAdContainer;
            // On the first bind, every existing child is moved, with its own layout params, into a
            // new NativeAdContainer and tagged as a developer view. The container is then added to
            // fill the parent (-1 is MATCH_PARENT). For example, a parent holding [TextView,
            // ImageView] becomes parent > NativeAdContainer > [TextView, ImageView].
            if (adParent.getChildCount() == 0 || !(adParent.getChildAt(0) instanceof NativeAdContainer)) {
                nativeAdContainer = new NativeAdContainer(context);
                nativeAdContainer.setTag(R.id.tt_mediation_gdt_developer_view_root_tag_key, "tt_gdt_developer_view_root");
                // Each child is detached with removeViewInLayout before being added again, since a
                // view cannot be added while it still has a parent.
                while (adParent.getChildCount() > 0){
                    View child = adParent.getChildAt(0);
                    child.setTag(R.id.tt_mediation_gdt_developer_view_tag_key, "tt_gdt_developer_view");
                    adParent.removeViewInLayout(child);
                    nativeAdContainer.addView(child, child.getLayoutParams());
                }
                // By now the loop has emptied the parent; this call ensures nothing is left before
                // the container is added.
                adParent.removeAllViews();
                adParent.addView(nativeAdContainer, -1, -1);
            } else {
                // On a rebind, the container found at child 0 is reused instead of wrapping it a
                // second time.
                nativeAdContainer = (NativeAdContainer) adParent.getChildAt(0);
                // 重新绑定前，先移除非开发者的渲染View
                for (int i = 0; i < nativeAdContainer.getChildCount(); ) {
                    View view = nativeAdContainer.getChildAt(i);
                    if (view != null) {
                        Object tag = view.getTag(R.id.tt_mediation_gdt_developer_view_tag_key);
                        if (tag == null || !(tag instanceof String) || !((String) tag).equals("tt_gdt_developer_view")) {
                            // 不是开发者的渲染View
                            nativeAdContainer.removeView(view);
                            continue;
                        }
                    }
                    i++;
                }
            }
            // With a binder, the media slot and CTA button are located by id; without one, the
            // whole creative list is bound as CTA views.
            if (binder != null) {
                bindMediaAndCta(context, adParent, binder);
            } else {
                bindCtaViews(creativeViews);
            }
            // 绑定GDT渲染的View至开发者布局上
            adData.bindAdToView(context, nativeAdContainer, null, clickViews, creativeViews);
            // Set after bindAdToView. Only exposure and clicks are forwarded; errors and status
            // changes are ignored.
            adData.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    notifyOnShowAd();
                }

                @Override
                public void onADClicked() {
                    notifyOnClickAd();
                }

                @Override
                public void onADError(AdError adError) {

                }

                @Override
                public void onADStatusChanged() {

                }
            });
        }
    }


    /**
     * mediaViewId must resolve to a FrameLayout or nothing, because of the cast. The method is
     * called from bindViews only after adData has been checked for null.
     */
    private void bindMediaAndCta(Context context, ViewGroup adParent, MediationViewBinder binder) {
        if (adParent == null || binder == null) {
            // 容错处理
            return;
        }

        FrameLayout mediaParent = (FrameLayout) adParent.findViewById(binder.mediaViewId);
        // 图片模式为 5 时放入 MediaView
        if (mediaParent != null && getImageMode() == 5) {
            // getMediaView detaches the view from any old parent first, so the addView call below
            // does not fail on a rebind.
            View tempMediaView = getMediaView();
            mediaParent.removeAllViews();
            mediaParent.addView(tempMediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (!TextUtils.isEmpty(adData.getCTAText())) {
            // If callToActionId is not found, the list holds a null entry that is still passed to
            // bindCTAViews.
            View callBtn = adParent.findViewById(binder.callToActionId);
            List<View> ctaViews = new ArrayList<>();
            ctaViews.add(callBtn);
            adData.bindCTAViews(ctaViews);
        }
    }

    /**
     * bindViews passes its creative views here, so every creative view becomes a CTA view whenever
     * the ad has CTA text.
     */
    private void bindCtaViews(List<View> clickViews) {
        if (clickViews != null && adData != null) {
            if (!TextUtils.isEmpty(adData.getCTAText())) {
                adData.bindCTAViews(clickViews);
            }
        }
    }


    private VideoOption getVideoOption() {
        // Builds a new default option on each call rather than caching one.
        if (videoOption == null) {
            return new VideoOption.Builder().build();
        }
        return videoOption;
    }

    /**
     * Fills a SparseArray keyed by integers and hands it to notifyNativeValue once. The app-info
     * keys are written only when getAppMiitInfo is non-null.
     */
    private void notifyNativeValues() {
        // 以数值键上报原生广告的各项信息
        SparseArray<Object> dataSet = new SparseArray<>();
        NativeUnifiedADAppMiitInfo appMiitInfo = adData.getAppMiitInfo();
        if (appMiitInfo != null) {
            dataSet.put(8056, appMiitInfo.getAppName());
            dataSet.put(8057, appMiitInfo.getAuthorName());
            dataSet.put(8078, appMiitInfo.getPackageSizeBytes());
            dataSet.put(8079, appMiitInfo.getPermissionsUrl());
            dataSet.put(8080, appMiitInfo.getPrivacyAgreement());
            dataSet.put(8081, appMiitInfo.getVersionName());
            // Only the description URL is guarded; a Throwable here just leaves key 8551 unset
            // while the other app fields stay filled.
            try {
                // 获取描述链接出错时忽略
                dataSet.put(8551, appMiitInfo.getDescriptionUrl());
            }catch (Throwable tr) {
            }
        }
        dataSet.put(8045, adData.getTitle());
        dataSet.put(8046, adData.getDesc());
        dataSet.put(8061, adData.getCTAText());
        dataSet.put(8048, adData.getIconUrl());
        dataSet.put(8050, adData.getImgUrl());
        dataSet.put(8052, adData.getPictureWidth());
        dataSet.put(8051, adData.getPictureHeight());
        dataSet.put(8053, adData.getImgList());
        // The cast stores the app score as a Double.
        dataSet.put(8082, (double) adData.getAppScore());
        // Key 8049 receives the title as well, the same value as key 8045.
        dataSet.put(8049, adData.getTitle());
        dataSet.put(8055, adData.isAppAd());
        // Client bidding reports a price and multi-bidding reports a level; other bidding types
        // report neither.
        if (isClientBidding()) {
            double ecpm = adData.getECPM();
            // A negative ECPM is reported as zero, so -1 becomes 0.0 while 250 stays 250.0.
            dataSet.put(8016, Math.max(ecpm, 0));
        } else if (isMultiBidding()) {
            dataSet.put(8058, adData.getECPMLevel());
        }
        // 将广告样式映射为图片模式
        if (adData.getAdPatternType() == 2) {
            dataSet.put(8060, 5);
        } else if (adData.getAdPatternType() == 4 ||
                adData.getAdPatternType() == 1) {
            dataSet.put(8060, 3);
        } else if (adData.getAdPatternType() == 3) {
            dataSet.put(8060, 4);
        }
        // Key 8059 is 4 for app ads and 3 otherwise.
        dataSet.put(8059, adData.isAppAd() ? 4 : 3);
        dataSet.put(8033, false);
        notifyNativeValue(dataSet);
    }

    /**
     * Returns null when there is no context. Otherwise it creates the view once and reuses it,
     * detaching it from any current parent on every call so the caller can attach it.
     */
    private MediaView getMediaView() {
        if (context != null) {
            if (mediaView == null) {
                mediaView = new MediaView(context);
                mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (mediaView.getViewTreeObserver() != null) {
                    // Binding is deferred until a layout pass finds the view VISIBLE. The listener
                    // then removes itself, so the media is bound only once per view; a view that
                    // never becomes visible is never bound.
                    mediaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (mediaView.getVisibility() == View.VISIBLE) {
                                if (adData != null) {
                                    adData.bindMediaView(mediaView, getVideoOption(), mediaListener);
                                }
                                if (mediaView.getViewTreeObserver() != null) {
                                    mediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        }
                    });
                }
            }
            // Detaching here lets the same instance be moved between containers across rebinds.
            if (mediaView != null && mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            return mediaView;
        }
        return null;
    }

    /**
     * Despite running the read through TaskRunner, the caller blocks for up to 500 ms. A timeout,
     * interruption or failure prints the stack trace and yields null.
     */
    private String fetchRequestIdSync() {
        Future<String> requestIdFuture = TaskRunner.submit(new Callable<String>() {
            @Override
            public String call() {
                return readRequestId();
            }
        });
        try {
            return requestIdFuture.get(500L, TimeUnit.MILLISECONDS);
        }catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    private String getRequestId() {
        // Async mode routes the read through a future with a timeout; otherwise the extra-info map
        // is read directly.
        if (useAsyncCall) {
            return fetchRequestIdSync();
        } else {
            return readRequestId();
        }
    }

    /**
     * Reads "request_id" from the ad's extra info and returns its toString. A missing key, null
     * adData or any Throwable (including a null map) gives null.
     */
    private String readRequestId() {
        try {
            // requestId 存放在 extraInfo 中
            if (adData != null) {
                Object requestId = adData.getExtraInfo().get("request_id");
                return requestId != null ? requestId.toString() : null;
            }
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * Picks the inline or future-based readiness check according to useAsyncCall.
     */
    public MediationConstant.AdIsReadyStatus getAdStatus() {
        if (useAsyncCall) {
            return queryAdReadyStatusAsync();
        } else {
            return queryAdReadyStatus();
        }
    }

    /**
     * Ready only when the ad data exists and reports isValid; a destroyed flag is not consulted
     * here.
     */
    public MediationConstant.AdIsReadyStatus queryAdReadyStatus() {
        if (adData != null && adData.isValid()) {
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    /**
     * 通过同步的方式 查询广告是否可用
     * @return 广告的可用状态 {@link MediationConstant.AdIsReadyStatus}
     */
    public MediationConstant.AdIsReadyStatus queryAdReadyStatusAsync() {
        // Runs queryAdReadyStatus through TaskRunner and waits up to 500 ms. A timeout, a failure
        // or a null result is reported as AD_IS_NOT_READY.
        Future<MediationConstant.AdIsReadyStatus> availableFuture = TaskRunner.submit(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() {
                return queryAdReadyStatus();
            }
        });
        try {
            MediationConstant.AdIsReadyStatus adIsReadyStatus = availableFuture.get(500L, TimeUnit.MILLISECONDS);
            if (adIsReadyStatus != null) {
                return adIsReadyStatus;
            }else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }
}

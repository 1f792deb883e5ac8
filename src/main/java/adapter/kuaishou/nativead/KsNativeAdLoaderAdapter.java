/*
 * Requests feed (express) or native ads from the SDK's load manager and hands each returned ad to
 * the loader as a bridge function. load picks the thread, loadAd turns the slot settings into a
 * scene, and one of the two load methods sends the request. Their listener callbacks report
 * failures through notifyAdFailed and successes through notifyAdSuccess with one bridge per
 * wrapped ad. The runOnUiThread field is set in load and read again later when those callbacks
 * wrap the ads.
 */
package adapter.kuaishou.nativead;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.bytedance.msdk.adapter.ks.KsNativeLoader;
import com.bytedance.msdk.adapter.ks.base.config.MediationAdSlotValueSet;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.NativeAdExtraData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class KsNativeAdLoaderAdapter {
    /**
     * Written by load before any request and read inside the listener callbacks when ads arrive,
     * so each wrapped ad gets the value from the most recent load call on this adapter.
     */
    private boolean runOnUiThread;

    /**
     * Used only for express slots; the scene already carries the id, ad count and width set in
     * loadAd.
     */
    private void loadFeedAd(final Context context,
                            KsScene scene,
                            final MediationAdSlotValueSet mSlotValueSet,
                            final KsNativeLoader loader) {
        final KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            return;
        }

        loadManager.loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {

            @Override
            public void onError(int code, String msg) {
                loader.notifyAdFailed(code, msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {

                // A null or empty list counts as a failure, so notifyAdSuccess is never called
                // with an empty list.
                if (adList == null || adList.isEmpty()) {
                    //广告填充失败
                    loader.notifyAdFailed(80001, "\u8fd4\u56de\u5e7f\u544a\u4f4d\u5217\u8868\u7a7a");
                    return;
                }

                List<Object> listBridge = new ArrayList<>();
                for (KsFeedAd ksFeedAd : adList) {
                    if (ksFeedAd != null) {
                        // Each ad gets its own bridge function from the loader; the wrapper object
                        // itself is not stored, and only that function goes into the list passed
                        // to notifyAdSuccess.
                        Function<SparseArray<Object>, Object> sdkNativeAdBridge = loader.getGMBridge();
                        new KsFeedAdBridge(context, ksFeedAd, mSlotValueSet, sdkNativeAdBridge, loader, runOnUiThread);
                        listBridge.add(sdkNativeAdBridge);
                    }
                }
                //广告加载成功
                loader.notifyAdSuccess(listBridge);

            }
        });


    }

    /**
     * Used for non-express slots; the scene may also carry the rotate setting added in loadAd.
     */
    private void loadNativeAd(final Context context,
                              KsScene scene,
                              final MediationAdSlotValueSet mSlotValueSet,
                              final KsNativeLoader loader) {
        final KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            return;
        }

        loadManager.loadNativeAd(scene, new KsLoadManager.NativeAdListener() {

            @Override
            public void onError(int code, String msg) {
                loader.notifyAdFailed(code, msg);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> adList) {

                if (adList == null || adList.isEmpty()) {
                    //广告填充失败
                    loader.notifyAdFailed(80001, "\u8fd4\u56de\u5e7f\u544a\u4f4d\u5217\u8868\u7a7a");
                    return;
                }

                List<Object> listBridge = new ArrayList<>();
                for (KsNativeAd ksNativeAd : adList) {
                    // Unlike the feed path, entries are not checked for null before wrapping.
                    Function<SparseArray<Object>, Object> sdkNativeAdBridge = loader.getGMBridge();
                    new KsNativeAdBridge(context, ksNativeAd, mSlotValueSet, sdkNativeAdBridge, loader, runOnUiThread);
                    listBridge.add(sdkNativeAdBridge);

                }
                //广告加载成功
                loader.notifyAdSuccess(listBridge);

            }
        });


    }

    private void loadAd(Context context, MediationAdSlotValueSet mSlotValueSet,
                        KsNativeLoader loader) {
        long adnId;
        try {
            // The ADN id arrives as a string, such as "12345", which becomes 12345L; a null or
            // non-numeric id throws and ends the load with a failure.
            adnId = Long.valueOf(mSlotValueSet.getADNId());
        } catch (Exception e) {
            loader.notifyAdFailed(80001, "\u4ee3\u7801\u4f4d\u4e0d\u5408\u6cd5");
            return;
        }
        // The ad count is passed through unchanged as the number of ads to request.
        KsScene.Builder builder = new KsScene.Builder(adnId).adNum(mSlotValueSet.getAdCount());

        // Width is set only when a context exists. An explicit width wins; otherwise a non-zero
        // express width in dp is converted to pixels, e.g. getWidth 0 and express width 300 gives
        // (int) dp2px(context, 300); with both zero, the screen width is used.
        if (context != null) {
            int width = DisplayUtils.getScreenWidth(context);
            if (mSlotValueSet.getWidth() != 0) {
                width = mSlotValueSet.getWidth();
            } else if (mSlotValueSet.getExpressWidth() != 0) {
                width = (int) DisplayUtils.dp2px(context, mSlotValueSet.getExpressWidth());
            }
            builder = builder.width(width);
        }

        // Express slots take the feed path, and the rotate option below applies only to native
        // requests.
        if (mSlotValueSet.isExpress()) {
            loadFeedAd(context, builder.build(), mSlotValueSet, loader);
        } else {
            Map<String, Object> extraObject = mSlotValueSet.getExtraObject();
            if (extraObject != null) {
                Object ksEnableRotate = extraObject.get("ksEnableRotate");
                // Only a real Boolean is used, so a string such as "true" is ignored.
                if (ksEnableRotate instanceof Boolean) {
                    // Any error while setting the rotate option is printed, and the native load
                    // still goes ahead without it.
                    try {
                        builder.setNativeAdExtraData(new NativeAdExtraData().setEnableRotate((Boolean) ksEnableRotate));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            loadNativeAd(context, builder.build(), mSlotValueSet, loader);
        }
    }

    /**
     * Entry point; it always loads with the application context rather than the caller's context.
     */
    public void load(Context context, MediationAdSlotValueSet mSlotValueSet,
                     KsNativeLoader loader) {
        // When the slot or loader calls for the UI thread, the request is posted there and this
        // call returns at once.
        runOnUiThread = DisplayUtils.isRunOnUiThread(loader, mSlotValueSet);
        if (runOnUiThread) {
            AsyncTaskHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadAd(context.getApplicationContext(), mSlotValueSet, loader);
                    // Logged after the load has started; getClass() here returns the anonymous
                    // Runnable class, not this adapter.
                    AsyncTaskHelper.logCaller(getClass().getName(), context.getApplicationContext());
                }
            });
            return;
        }

        // Otherwise the load runs on the calling thread.
        loadAd(context.getApplicationContext(), mSlotValueSet, loader);
    }
}

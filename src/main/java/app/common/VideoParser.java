/*
 * Turns a source name and a raw play URL into a DownloadItem through a server request, and parses
 * whole episode lists in parallel. parseVideoPlayUrl sends the request. handleParseResult checks
 * the response and either reports the item, follows its redirect first through resolveRedirect, or
 * reports failure to the SubscriptionCallback. parseVideoList runs parseInBackground on a new
 * thread, which hands the list to a ParseWorker, waits on a latch sized to the list and returns
 * the gathered results.
 */
package app.common;

import android.text.TextUtils;
import android.util.Log;

import app.media.DownloadItem;
import app.obroto.ObroToRequest;
import app.network.BaseSubscriber;
import app.network.HttpClient;
import app.network.HttpUtils;
import app.network.RxTransformers;
import com.base.model.proto.ApiResultProto;
import com.google.protobuf.InvalidProtocolBufferException;
import app.log2.Logger;
import com.galvivo.request.net.data.DramaVideosBean;
import okhttp3.Response;
import org.reactivestreams.Subscription;
import thread.ThreadManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 视频解析
 */
public class VideoParser {

    public static String TAG = "VideoParser";

    /**
     *
     * @param vodPlayFrom  播放来源
     * @param playUrl  原播放地址
     */
    public static void parseVideoPlayUrl(String vodPlayFrom, String playUrl, final SubscriptionCallback callback) {
        Logger.d(TAG, "doParseVideoPlayUrl: vodPlayFrom = " + vodPlayFrom + ", playUrl = " + playUrl);
        HashMap<String, String> params = new HashMap<>();
        params.put("vodPlayFrom", vodPlayFrom);
        try {
            // Every Java runtime must support UTF-8, so the raw-URL fallback only exists to
            // satisfy the checked exception.
            params.put("playUrl", URLEncoder.encode(playUrl, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            params.put("playUrl", playUrl);
        }
        ObroToRequest.getInstance().getVideoUsableUrl(params)
                .compose(RxTransformers.<ApiResultProto.ApiResult>apiResultTransformer())
                .subscribe(new BaseSubscriber<ApiResultProto.ApiResult>() {
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        super.handleThrowable(e);
                        Logger.d(TAG, "doParseVideoPlayUrl fail,error = " + e);
                        callback.onFailed();
                        return true;
                    }

                    @Override
                    public void onSuccess(ApiResultProto.ApiResult result) throws Throwable {
                        handleParseResult(result, callback);
                    }

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        super.onSubscribe(subscription);
                        if (callback != null) {
                            callback.onSubscribe(subscription);
                        }
                    }

                });
    }

    public static void parseVideoList(List<DramaVideosBean> videoList, final ParseCallback callback) {
        // A null or empty list is answered at once, on the caller's thread, with an empty list and
        // no new thread.
        if (videoList == null || videoList.isEmpty()) {
            if (callback != null) {
                callback.onResult(new ArrayList<>());
            }
            return;
        }
        ThreadManager.getInstance().startThread(() -> parseInBackground(videoList, callback));

    }

    private static void parseInBackground(List<DramaVideosBean> videoList, final ParseCallback callback) {
        Log.d(TAG, "任务开始：" + Thread.currentThread().getId());
        // Example: five episodes give a count of five, and await returns after the fifth
        // addResult. Null results are not stored, so the list may hold fewer than five items.
        CountDownLatch latch = new CountDownLatch(videoList.size());
        ParseWorker worker = new ParseWorker(videoList, latch);
        worker.startWorkers();
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Interruption is rethrown as an unchecked exception, which ends this thread without
            // calling the callback.
            throw new RuntimeException(e);
        }
        Log.d(TAG, "任务结束返回：" + Thread.currentThread().getId());
        if (callback != null) {
            // The callback runs on this background thread, not on the caller's thread.
            callback.onResult(worker.getResults());
        }
    }

    public static void resolveRedirect(final DownloadItem item, final SubscriptionCallback callback) {
        Log.d(TAG, "dealWithUrlRedirect: playUrl = " + item.getPlayUrl());
        new Thread() {
            @Override
            public void run() {
                try {
                    Response response = HttpClient.getInstance().execute2(item.getPlayUrl());
                    Log.d(TAG, "dealWithUrlRedirect: response = " + response.toString());
                    // A redirect reply replaces the play URL with its Location header. A
                    // successful reply uses the final request URL, which reflects any redirects
                    // the client followed itself. Any other status passes the item on unchanged.
                    if (response.isRedirect()) {
                        String redirectUrl = response.header("Location");
                        Log.d(TAG, "dealWithUrlRedirect: redirectUrl = " + redirectUrl);
                        item.setPlayUrl(redirectUrl);
                        if (callback != null) {
                            callback.onSuccess(item);
                        }
                    } else if (response.isSuccessful()) {
                        String finalUrl = response.request().url().toString();
                        Log.d(TAG, "dealWithUrlRedirect: finalUrl = " + finalUrl);
                        item.setPlayUrl(finalUrl);
                        if (callback != null) {
                            callback.onSuccess(item);
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess(item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
            }
        }.start();
    }

    private static void handleParseResult(ApiResultProto.ApiResult result, SubscriptionCallback callback) throws
                                                                                          InvalidProtocolBufferException {
        if (HttpUtils.isSuccessCode((int) result.getCode())) {
            DownloadItem downloadItem = DramaParser.parseItem(result.getData());
            Logger.d(TAG, "parse video result = " + downloadItem);
            if (downloadItem.isValid()) {
                // In the redirect case, onSuccess arrives later on resolveRedirect's thread, so it
                // may run after this method returns.
                if (downloadItem.needsRedirect()) {
                    resolveRedirect(downloadItem, callback);

                } else {
                    callback.onSuccess(downloadItem);
                }
                // The note is logged after the callback is dispatched, whether or not a redirect
                // is still pending.
                if (!TextUtils.isEmpty(downloadItem.getNote())) {
                    Logger.warn(TAG, downloadItem.getNote());
                }
            } else {
                callback.onFailed();
            }
        } else {
            callback.onFailed();
        }
    }
}

/*
 * Wraps drama, comment, rating and watch-record requests behind one lazily created singleton. Each
 * method builds its parameters or JSON body, gets a service from ApiClient.getApi() or
 * ApiServiceBuilder.buildDefault(), applies a transformer or scheduler and subscribes an anonymous
 * subscriber that turns the response into calls on the caller's RequestCallback. Success checks
 * differ by method: some compare the response code with 200, one uses isSuccess, and others
 * forward the data unchecked. Server failures are reported either by calling onError directly or
 * by throwing from onData.
 */
package com.galvivo.request.utils;

import android.text.TextUtils;

import app.api.ApiClient;
import app.common.WeakSubscriber;
import app.network.ApiResponse;
import app.network.BaseSubscriber;
import app.network.ApiServiceBuilder;
import app.network.HttpUtils;
import app.network.RxTransformers;

import com.galvivo.exception.BaseException;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.RespCategory;
import com.galvivo.request.net.data.RespDrama;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

public class DramaApi {
    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static DramaApi instance;

    private DramaApi() {
    }

    /**
     * Creation and return happen under the class lock, so concurrent first calls share one
     * instance.
     */
    public static DramaApi getInstance() {
        synchronized (DramaApi.class) {
            if (instance == null) {
                instance = new DramaApi();
            }
            return instance;
        }
    }

    public void fetchDrama(int cateId, RequestCallback<RespDrama.DataBean> callback) {
        // Hands the caller only the data part of the response, with no status check.
        ApiClient.getApi().getDramaPage(cateId).compose(RxTransformers.ioToMain).subscribe(new BaseSubscriber<RespDrama>() {
            @Override
            public void onData(RespDrama resp) {
                callback.onSuccess(resp.getData());
            }

            @Override
            public boolean handleThrowable(Throwable e) {
                // The caller's onError runs after the base handling.
                super.handleThrowable(e);
                callback.onError(e);
                return false;
            }
        });
    }

    public void submitComment(int movieId, String movieKey, int commentId, String commentContent, long movieTime, String movieName, int episode, RequestCallback<String> callback) {
        Map<String, Object> body = new HashMap<>();
        // The map becomes a JSON request body through HttpUtils.toJsonBody.
        body.put("movieId", movieId);
        body.put("movieKey", movieKey);
        body.put("commentContent", commentContent);
        body.put("commentId", commentId);
        body.put("movieTime", movieTime);
        body.put("movieName", movieName);
        // The episode number is sent as a string, unlike the other numeric fields.
        body.put("movieEpisode", String.valueOf(episode));
        ApiClient.getApi().addMovieComment(HttpUtils.toJsonBody(body)).compose(RxTransformers.ioToMain).subscribe(new WeakSubscriber<ApiResponse<String>>() {
            @Override
            public void onData(ApiResponse<String> stringApiResponse) throws Throwable {
                // Rather than calling onError directly, a failed response is thrown with the
                // server message as the exception text.
                if (!stringApiResponse.isSuccess()) {
                    throw new Exception(stringApiResponse.getMsg());
                }
                // On success the callback receives the message field, not the data.
                callback.onSuccess(stringApiResponse.getMsg());
            }

            @Override
            public boolean handleThrowable(Throwable e) {
                callback.onError(e);
                return true;
            }
        });
    }

    /**
     * Both values are sent as a string map; videoDramaIds is passed through unchanged.
     */
    public void verifyVideoDramas(String username, String videoDramaIds, RequestCallback<Boolean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("videoDramaIds", videoDramaIds);
        ApiServiceBuilder.buildDefault().verifyVideoDramas(params).compose(RxTransformers.ioToMain).subscribe(new BaseSubscriber<ApiResponse<Object>>() {
            @Override
            public void onData(ApiResponse<Object> objectApiResponse) throws Throwable {
                boolean success;
                // Success only for a non-null response with code 200; any other code still reaches
                // onSuccess, with false, not onError.
                if (objectApiResponse != null && objectApiResponse.getCode() == 200) {
                    success = true;
                } else {
                    success = false;
                }
                try {
                    callback.onSuccess(success);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onSuccess(success);
                }
            }

            @Override
            public boolean handleThrowable(Throwable e) {
                callback.onError(e);
                return false;
            }
        });
    }

    public void fetchTypeExtend(int cateId, Object object, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        // The category id is sent as a string parameter value, alongside an empty header map.
        params.put("cate", cateId + "");
        // The extra object is handed to WeakSubscriber's constructor, unlike the other methods
        // here.
        ApiServiceBuilder.buildDefault().request("api/ex/v3/drama/typeExtend", new HashMap<>(), params).compose(RxTransformers.stringTransformer()).subscribe(new WeakSubscriber<String>(object) {
            @Override
            public void onData(String s) throws Throwable {
                callback.onSuccess(s);
            }

            @Override
            public void onSubscribe(Subscription s) {
                super.onSubscribe(s);
                // Passes the Subscription on so the caller holds the running request.
                callback.onSubscribe(s);
            }

            @Override
            public boolean handleThrowable(Throwable e) {
                super.handleThrowable(e);
                callback.onError(e);
                return true;
            }
        });
    }

    public void fetchCategories(RequestCallback<List<RespCategory>> callback) {
        ApiClient.getApi().getCategoryList(DramaUtils.getCacheHeaders()).compose(RxTransformers.dataTransformer()).subscribe(new WeakSubscriber<List<RespCategory>>() {
            @Override
            public void onData(List<RespCategory> cates) throws Throwable {
                // A null list is reported as an error with an empty BaseException rather than as a
                // success with null.
                if (cates != null) {
                    callback.onSuccess(cates);
                } else {
                    callback.onError(new BaseException());
                }
            }

            @Override
            public boolean handleThrowable(Throwable e) {
                // The callback's onError runs before the base handler, whose return value is
                // passed back.
                callback.onError(e);
                return super.handleThrowable(e);
            }

        });
    }

    public void fetchDramaBean(int dramaBeanId, RequestCallback<DramaBean> callback) {
        // The id is sent as a string together with the cache headers from DramaUtils.
        ApiClient.getApi().getDramaDetail(dramaBeanId + "", DramaUtils.getCacheHeaders()).compose(RxTransformers.ioToMain).subscribe(new BaseSubscriber<ApiResponse<DramaBean>>() {
            @Override
            public void onData(ApiResponse<DramaBean> dramaBean) {
                // Any code other than 200 becomes an error without the server message.
                if (dramaBean.getCode() == 200) {
                    callback.onSuccess(dramaBean.getData());
                } else {
                    callback.onError(new BaseException());
                }
            }

            @Override
            public boolean handleThrowable(Throwable e) {
                callback.onError(e);
                return super.handleThrowable(e);
            }
        });
    }

    public void fetchPlayUrl(int mid, String formHash, RequestCallback<String> callback) {
        ApiClient.getApi().getMovieCommentInfo(mid, formHash).compose(RxTransformers.ioToMain).subscribe(new WeakSubscriber<ApiResponse<String>>() {
            @Override
            public void onData(ApiResponse<String> dramaBeanApiResponse) throws Throwable {
                // On code 200 the callback receives the data string; other codes are thrown with
                // the server message as text.
                if (dramaBeanApiResponse.getCode() == 200) {
                    callback.onSuccess(dramaBeanApiResponse.getData());
                } else {
                    throw new Exception(dramaBeanApiResponse.getMsg());
                }
            }

            @Override
            public boolean handleThrowable(Throwable e) {
                callback.onError(e);
                return true;
            }
        });
    }

    public void fetchDramaPage(int page, int pageSize, String vodIds, String orderBy, RequestCallback<RespDrama> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        // TextUtils.isEmpty treats null and empty alike, so either one leaves the key out of the
        // request instead of sending a blank value.
        if (!TextUtils.isEmpty(vodIds)) {
            params.put("vodIds", vodIds);
        }
        if (!TextUtils.isEmpty(orderBy)) {
            params.put("orderBy", orderBy);
        }

        ApiClient.getApi().getDramaList(params, DramaUtils.getCacheHeaders()).compose(RxTransformers.ioToMain).subscribe(new WeakSubscriber<RespDrama>() {
            @Override
            public void onData(RespDrama respDrama) throws Throwable {
                // The whole response object is forwarded without a status check.
                callback.onSuccess(respDrama);
            }

            @Override
            public boolean handleThrowable(Throwable e) {
                callback.onError(e);
                return super.handleThrowable(e);
            }
        });
    }

    public void fetchUserInfo(String username, RequestCallback<ApiResponse<Object>> callback) {
        // Sends the username as the only parameter.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        ApiServiceBuilder.buildDefault().getUserInfo(params).compose(RxTransformers.ioToMain).subscribe(new BaseSubscriber<ApiResponse<Object>>() {
            @Override
            public void onData(ApiResponse<Object> objectApiResponse) throws Throwable {
                // Forwards the full response whatever its code, so the caller must inspect it.
                callback.onSuccess(objectApiResponse);
            }

            @Override
            public boolean handleThrowable(Throwable e) {
                callback.onError(e);
                return false;
            }
        });
    }

    public void fetchTokenString(int headId, int size, boolean orderId, RequestCallback<String> callback) {
        ApiClient.getApi().optMovieComment(headId, size, orderId).compose(RxTransformers.ioToMain).subscribe(new WeakSubscriber<ApiResponse<String>>() {
            @Override
            public void onData(ApiResponse<String> response) throws Throwable {
                // Only the data field is forwarded; the code is not checked.
                callback.onSuccess(response.getData());
            }

            @Override
            public boolean handleThrowable(Throwable e) {
                callback.onError(e);
                return super.handleThrowable(e);
            }
        });
    }

    public void submitRating(int headId, int vodId, float rating, RequestCallback<Float> callback) {
        ApiClient.getApi().rateMovie(headId, vodId, rating).compose(RxTransformers.ioToMain).subscribe(new WeakSubscriber<ApiResponse<Float>>() {
            @Override
            public void onData(ApiResponse<Float> response) {
                // Code 200 delivers the rating from the response data; any other code reaches
                // onError with the server message.
                if (response.getCode() == 200) {
                    callback.onSuccess(response.getData());
                } else {
                    callback.onError(new BaseException(response.getMsg()));
                }
            }

            @Override
            public boolean handleThrowable(Throwable e) {
                callback.onError(e);
                return super.handleThrowable(e);
            }
        });
    }

    public void fetchAnnouncement(int headId, RequestCallback<String> callback) {
        // Only subscribeOn is applied here, with no transformer, so this code does not move the
        // callback to another thread; it runs on whichever thread emits the response.
        ApiClient.getApi().postDramaStatistics(0, headId).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<ApiResponse<String>>() {
            @Override
            public void onData(ApiResponse<String> response) throws Throwable {
                callback.onSuccess(response.getData());
            }

            @Override
            public boolean handleThrowable(Throwable e) {
                callback.onError(e);
                return true;
            }
        });
    }

    /**
     * The callback may be null; both the success and the error path check for it before use.
     */
    public void saveWatchRecord(String username, int currTime, String updateTime, String videoId, int videoDramaId, String videoUrl, String videoName, int videoType, int videoSession, int videoPart, String videoCover, RequestCallback<ApiResponse<Object>> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("username", username);
        body.put("currTime", currTime);
        body.put("updateTime", updateTime);
        body.put("videoId", videoId);
        body.put("videoDramaId", videoDramaId);
        body.put("videoUrl", videoUrl);
        body.put("videoName", videoName);
        body.put("videoType", videoType);
        body.put("videoSession", videoSession);
        body.put("videoPart", videoPart);
        body.put("videoCover", videoCover);

        // All eleven fields go out as one JSON body.
        ApiServiceBuilder.buildDefault().saveWatchRecord(HttpUtils.toJsonBody(body)).compose(RxTransformers.ioToMain).subscribe(new BaseSubscriber<ApiResponse<Object>>() {
            @Override
            public void onData(ApiResponse<Object> stringApiResponse) throws Throwable {
                // A non-200 code is thrown as a BaseException with the server message even when no
                // callback was given.
                if (stringApiResponse.getCode() != 200) {
                    throw new BaseException(stringApiResponse.getMsg());
                } else if (callback != null) {
                    callback.onSuccess(stringApiResponse);
                }
            }

            @Override
            public boolean handleThrowable(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
                return false;
            }
        });
    }
}

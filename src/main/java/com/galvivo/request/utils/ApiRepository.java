/*
 * Gives the app one lazily created singleton whose methods each start a single network request and
 * report the outcome through a RequestCallback. A method builds its input as a query map, form
 * map, JSON body or protobuf bytes. It gets a stream from ApiClient or ApiServiceBuilder, composes
 * it with an RxTransformers transformer and subscribes an anonymous BaseSubscriber or
 * WeakSubscriber. That subscriber turns received data into callback.onSuccess and errors into
 * callback.onFailure, in some methods after checking a status code or parsing a BaseResp. No state
 * is shared between calls besides the singleton reference, so the request methods need no
 * particular call order.
 */
package com.galvivo.request.utils;

import android.text.TextUtils;

import com.base.model.proto.ApiResultProto;
import com.base.model.proto.ChatRoomProto;
import com.galvivo.exception.BaseException;
import com.galvivo.request.R;
import com.galvivo.request.net.data.BaseResp;
import com.galvivo.request.net.data.IntegralUserPowerBean;
import com.galvivo.request.net.data.RespFeedback;
import com.galvivo.request.net.data.RespRoomCategory;
import com.galvivo.request.net.data.RespRoomWrapper;
import com.galvivo.request.net.data.RespShareUrl;
import com.galvivo.user.UserProvider;

import app.api.ApiClient;
import app.common.AppContext;
import app.common.WeakSubscriber;
import app.log2.Logger;
import app.network.ApiResponse;
import app.network.BaseSubscriber;
import app.network.ApiServiceBuilder;
import app.network.HttpUtils;
import app.network.RxTransformers;

import thread.ThreadManager;

import user.api.UserApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.reactivestreams.Subscription;

public class ApiRepository {
    /**
     * Set on the first getInstance call and never cleared, so every caller gets the same object
     * afterwards.
     */
    private static ApiRepository instance;

    /**
     * Private, so getInstance is the only way to obtain an ApiRepository.
     */
    private ApiRepository() {}

    public static ApiRepository getInstance() {
        // The class lock is taken on every call, not only the first, so two threads racing on the
        // first call still end up with a single instance.
        synchronized (ApiRepository.class) {
            if (instance == null) {
                instance = new ApiRepository();
            }
            return instance;
        }
    }

    /**
     * Asks for a share link for the task id and passes the response data to the callback only when
     * it carries a usable URL.
     */
    public void getShareUrl(String taskId, final RequestCallback<RespShareUrl> callback) {
        ApiClient.getApi().getShareUrl(taskId)
                .compose(RxTransformers.ioToMain)
                .subscribe(new BaseSubscriber<ApiResponse<RespShareUrl>>() {
                    @Override
                    public void onData(ApiResponse<RespShareUrl> response) throws Throwable {
                        // All four checks must pass: a response with code 200 and a data object
                        // whose URL is an empty string still falls into the throw.
                        if (response == null || response.getCode() != 200 ||
                                response.getData() == null || TextUtils.isEmpty(response.getData().getUrl())) {
                            // Throwing here keeps callback.onSuccess from running for an
                            // incomplete response; the message is a fixed string, not the
                            // server's.
                            throw new Exception("服务器错误");
                        }
                        callback.onSuccess(response.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base class handling runs first, and only then is the caller told of
                        // the failure with the original throwable.
                        super.onError(t);
                        callback.onFailure(t);
                    }
                });
    }


    /**
     * Sends a ChatRoomAdd protobuf to createChatRoom and hands back the ChatRoomVO parsed from the
     * reply. Video count is fixed at 1, and the user name and creator id come from UserProvider's
     * current user, so getUser() must return non-null before this is called.
     */
    public void createChatRoom(String roomName, String desc, long videoId, String videoCover, String playSource, String pwd, final RequestCallback<ChatRoomProto.ChatRoomVO> callback) {
        ChatRoomProto.ChatRoomAdd.Builder builder = ChatRoomProto.ChatRoomAdd
                .newBuilder()
                .setRoomName(roomName)
                .setRoomDesc(desc)
                .setVideoId(videoId)
                .setVideoCover(videoCover)
                .setPlaySource(playSource)
                .setVideoNum(1)
                .setUserName(UserProvider.getInstance().getUser().getUserName())
                .setRoomPwd(pwd)
                .setCreatorId(UserProvider.getInstance().getUser().getUserId());
        if (UserProvider.getInstance().getUserDetail() != null && UserProvider.getInstance().getUserDetail().getAvatar() == null) {
            builder.setUserHeadImg("null");
        }
        // This if/else always sets the head image last, so the value sent is the avatar from
        // getUserInfo().getUserDetail() when that whole chain is non-null, and the literal "logo"
        // otherwise.
        if (UserProvider.getInstance().getUserInfo() != null && UserProvider.getInstance().getUserInfo().getUserDetail() != null && UserProvider.getInstance().getUserInfo().getUserDetail().getAvatar() != null) {
            builder.setUserHeadImg(UserProvider.getInstance().getUserInfo().getUserDetail().getAvatar());
        } else {
            builder.setUserHeadImg("logo");
        }
        // The built message is sent as raw protobuf bytes with the application/x-protobuf media
        // type, matching what createChatRoom expects.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-protobuf"), builder.build().toByteArray());
        ApiServiceBuilder.buildWithHttps(true)
                .createChatRoom(requestBody)
                .compose(RxTransformers.ioToMain)
                .subscribe(new BaseSubscriber<ApiResultProto.ApiResult>() {
                    // Reports the failure and returns false to BaseSubscriber, as the other
                    // protobuf requests here do, while most JSON requests return true or defer to
                    // super.
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        callback.onFailure(e);
                        return false;
                    }

                    @Override
                    public void onData(ApiResultProto.ApiResult data) throws Throwable {
                        // The ApiResult data field holds the serialized ChatRoomVO; parseFrom
                        // throws on malformed bytes, which stops the call before onSuccess.
                        ChatRoomProto.ChatRoomVO chatRoom = ChatRoomProto.ChatRoomVO.parseFrom(data.getData());
                        callback.onSuccess(chatRoom);
                    }
                });
    }


    /**
     * Calls getLiveCount with the course id and a fixed 0 as its second argument, and forwards the
     * response's data string unchanged, which may be null.
     */
    public void fetchCodeString(int courseId, RequestCallback<String> callback) {
        ApiClient.getApi().getLiveCount(courseId, 0)
                .compose(RxTransformers.ioToMain)
                .subscribe(new BaseSubscriber<ApiResponse<String>>() {
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        callback.onFailure(e);
                        return true;
                    }

                    @Override
                    public void onData(ApiResponse<String> data) {
                        callback.onSuccess(data.getData());
                    }
                });
    }

    public void getFeedback(int courseId, RequestCallback<List<RespFeedback.DataBean>> callback) {
        ApiClient.getApi().getFeedbackList(courseId)
                .compose(RxTransformers.ioToMain)
                .subscribe(new BaseSubscriber<RespFeedback>() {
                    // The caller is told first, and the result of BaseSubscriber's own handling is
                    // returned.
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        callback.onFailure(e);
                        return super.handleThrowable(e);
                    }

                    @Override
                    public void onData(RespFeedback data) throws Throwable {
                        // Forwards the list inside RespFeedback as-is; no status code is checked.
                        callback.onSuccess(data.getData());
                    }
                });
    }

    /**
     * Loads one live room with DramaUtils cache headers attached and forwards the data part of the
     * response without checking its code.
     */
    public void getRoomDetail(int roomId, RequestCallback<RespRoomWrapper.DataBean> callback) {
        ApiClient.getApi().getLiveRoom(roomId, DramaUtils.getCacheHeaders())
                .compose(RxTransformers.ioToMain)
                .subscribe(new WeakSubscriber<ApiResponse<RespRoomWrapper.DataBean>>() {
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        callback.onFailure(e);
                        return true;
                    }

                    @Override
                    public void onSuccess(ApiResponse<RespRoomWrapper.DataBean> data) throws Throwable {
                        callback.onSuccess(data.getData());
                    }
                });
    }


    /**
     * Sends a GET to the ranking endpoint with the caller's parameters and an empty header map,
     * and hands the raw body string to the callback wrapped in a BaseResp.
     */
    public void getRankList(Map<String, String> params, RequestCallback<BaseResp> callback) {
        ApiServiceBuilder.buildDefault().get("api/ex/v3/ranking/rankList", params, new HashMap())
                .compose(RxTransformers.stringTransformer())
                .subscribe(new WeakSubscriber<String>() {
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        // The base handling sees the real error, but the callback gets a new empty
                        // BaseException, so callers cannot read the original cause.
                        super.handleThrowable(e);
                        callback.onFailure(new BaseException());
                        return true;
                    }

                    @Override
                    public void onSuccess(String data) {
                        // The result is handled in a task given to ThreadManager, so the callback
                        // runs from that task rather than directly inside onSuccess.
                        ThreadManager.getInstance().submit(() -> handleRankResult(data, callback));
                    }

                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                    }

                    private void handleRankResult(String data, RequestCallback<BaseResp> callback) {
                        // Only the emptiness of the body is checked here; a non-empty body of any
                        // content counts as success and callers read the code from BaseResp.
                        if (!TextUtils.isEmpty(data)) {
                            callback.onSuccess(new BaseResp(data));
                        } else {
                            callback.onFailure(new BaseException());
                        }
                    }
                });
    }



    /**
     * Fetches room categories with cache headers; dataTransformer yields the list itself, which is
     * passed on without any check.
     */
    public void getRoomCategories(final RequestCallback<List<RespRoomCategory>> callback) {
        ApiClient.getApi().getRoomCategoryList(DramaUtils.getCacheHeaders())
                .compose(RxTransformers.dataTransformer())
                .subscribe(new WeakSubscriber<List<RespRoomCategory>>() {
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        callback.onFailure(e);
                        return super.handleThrowable(e);
                    }

                    @Override
                    public void onSuccess(List<RespRoomCategory> data) throws Throwable {
                        callback.onSuccess(data);
                    }
                });
    }

    /**
     * Requests a page of live rooms as a query map; for example page 2, pageSize 20 and "7,9" give
     * {page=2, pagesize=20, ids="7,9"}.
     */
    public void getRoomsByIds(int page, int pageSize, String userId, RequestCallback<List<RespRoomWrapper.DataBean>> callback) {
        HashMap<String, Object> map = new HashMap();
        map.put("page", page);
        map.put("pagesize", pageSize);
        // The userId argument is sent under the key "ids", so the string is passed through as
        // given.
        map.put("ids", userId);
        ApiClient.getApi().getLiveRoomList(map, DramaUtils.getCacheHeaders())
                .compose(RxTransformers.ioToMain)
                .subscribe(new WeakSubscriber<RespRoomWrapper>() {
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        callback.onFailure(e);
                        return true;
                    }

                    @Override
                    public void onSuccess(RespRoomWrapper data) throws Throwable {
                        // Forwards RespRoomWrapper's data list; the wrapper's status is not
                        // checked.
                        callback.onSuccess(data.getData());
                    }
                });
    }

    /**
     * Posts the message id as a form field and forwards the raw response string on any received
     * reply, whatever status it carries.
     */
    public void markMessageRead(String id, final RequestCallback<String> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("id", id);
        ApiServiceBuilder.buildDefault().post("/api/ex/v3/message/read", new HashMap<>(), body)
                .compose(RxTransformers.stringTransformer())
                .subscribe(new WeakSubscriber<String>() {
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        callback.onFailure(e);
                        return super.handleThrowable(e);
                    }

                    @Override
                    public void onSuccess(String data) throws Throwable {
                        callback.onSuccess(data);
                    }
                });
    }

    /**
     * Posts a points-exchange confirmation code and reports success with an empty string, or
     * failure with the server message.
     */
    public void submitConfirmCode(String confirmCode, final RequestCallback<String> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("confirm_code", confirmCode);
        ApiServiceBuilder.buildDefault().post(UserApi.pointConfirmExchangeUrl, new HashMap<>(), body)
                .compose(RxTransformers.stringTransformer())
                .subscribe(new WeakSubscriber<String>() {
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        super.handleThrowable(e);
                        callback.onFailure(e);
                        return true;
                    }

                    @Override
                    public void onSuccess(String data) {
                        // Any exception thrown while parsing the body is caught here, and in that
                        // case neither callback method is called.
                        try {
                            BaseResp resp = new BaseResp(data);
                            if (resp.isSuccess()) {
                                callback.onSuccess("");
                            } else {
                                String message = resp.getMsg();
                                // When the server gives no message, the point_confirm_failed
                                // string resource is used so the failure always has text.
                                if (TextUtils.isEmpty(message)) {
                                    message = AppContext.getString(R.string.point_confirm_failed);
                                }
                                callback.onFailure(new BaseException(message));
                            }
                        } catch (Exception ignored) {}
                    }
                });
    }

    /**
     * Posts a goods id to the points-exchange endpoint and reports either a fixed success text or
     * a BaseException built from the reply.
     */
    public void exchangeGoods(String id, final RequestCallback<String> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("goods_id", id);
        ApiServiceBuilder.buildDefault().post(UserApi.pointExchangeUrl, new HashMap<>(), body)
                .compose(RxTransformers.stringTransformer())
                .subscribe(new WeakSubscriber<String>() {
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        callback.onFailure(e);
                        return super.handleThrowable(e);
                    }

                    @Override
                    public void onSuccess(String data) throws Throwable {
                        // Here the BaseResp parsing is outside any try block, so a parse exception
                        // leaves onSuccess before either callback method runs.
                        BaseResp resp = new BaseResp(data);
                        if (resp.isSuccess()) {
                            callback.onSuccess("兑换成功");
                        } else {
                            // Code 5001 yields a BaseException with no message, while any other
                            // failing code carries resp.getMsg().
                            if (resp.getCode() == 5001) {
                                callback.onFailure(new BaseException());
                            } else {
                                callback.onFailure(new BaseException(resp.getMsg()));
                            }
                        }
                    }
                });
    }

    public void getChatRoomInfo(long roomId, final RequestCallback<ChatRoomProto.ChatRoomVO> callback) {
        // The request carries only the room id; the reply is parsed the same way as in
        // createChatRoom.
        ChatRoomProto.ChatRoomReq body = ChatRoomProto.ChatRoomReq.newBuilder().setId(roomId).build();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-protobuf"), body.toByteArray());
        ApiServiceBuilder.buildWithHttps(true)
                .getChatRoom(requestBody)
                .compose(RxTransformers.ioToMain)
                .subscribe(new BaseSubscriber<ApiResultProto.ApiResult>() {
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        callback.onFailure(e);
                        return false;
                    }

                    @Override
                    public void onData(ApiResultProto.ApiResult data) throws Throwable {
                        ChatRoomProto.ChatRoomVO chatRoom = ChatRoomProto.ChatRoomVO.parseFrom(data.getData());
                        callback.onSuccess(chatRoom);

                    }
                });
    }

    /**
     * Converts the map to a JSON request body with HttpUtils.toJsonBody and posts it as feedback.
     */
    public void submitForm(Map<String, Object> map, final RequestCallback<String> callback) {
        ApiClient.getApi().postFeedback(HttpUtils.toJsonBody(map))
                .compose(RxTransformers.ioToMain)
                .subscribe(new BaseSubscriber<ApiResponse>() {
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        callback.onFailure(e);
                        return super.handleThrowable(e);
                    }


                    @Override
                    public void onData(ApiResponse data) {
                        // Only code 200 counts as success, and then the server's msg, not its
                        // data, is passed to the callback; any other code gives a fixed failure
                        // message.
                        if (data.getCode() == 200) {
                            callback.onSuccess(data.getMsg());
                        } else {
                            callback.onFailure(new BaseException("提交失败！"));
                        }
                    }
                });
    }


    public void updateChatRoom(String roomName, long roomId, RequestCallback<Boolean> callback) {

        // Only the room id and new name are set, so the request renames the room without sending
        // other fields.
        ChatRoomProto.ChatRoomUpdate body = ChatRoomProto.ChatRoomUpdate.newBuilder().setRoomId(roomId).setRoomName(roomName).build();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-protobuf"), body.toByteArray());
        ApiServiceBuilder.buildWithHttps(true)
                .updateChatRoom(requestBody)
                .compose(RxTransformers.ioToMain)
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        callback.onFailure(e);
                        return false;
                    }

                    @Override
                    public void onData(Object data) {
                        // Any value emitted by updateChatRoom counts as success; its content is
                        // ignored and the callback always receives true.
                        callback.onSuccess(true);
                    }
                });
    }

    /**
     * Posts a code and goods id, and on success returns the confirm_code read from the JSON data
     * of the reply.
     */
    public void fetchConfirmCode(String confirmCode, String id, final RequestCallback<String> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("code", confirmCode);
        body.put("goods_id", id);
        ApiServiceBuilder.buildDefault().post(UserApi.pointSmexchangeUrl, new HashMap<>(), body)
                .compose(RxTransformers.stringTransformer())
                .subscribe(new WeakSubscriber<String>() {
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        super.handleThrowable(e);
                        callback.onFailure(e);
                        return true;
                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            BaseResp resp = new BaseResp(data);
                            if (resp.isSuccess()) {
                                // getDataString is parsed as a JSON object; if it is not one or
                                // lacks confirm_code, the exception is caught below and neither
                                // callback method is called.
                                JSONObject dataJsonObject = new JSONObject(resp.getDataString());
                                String code = dataJsonObject.getString("confirm_code");
                                callback.onSuccess(code);
                            } else {
                                String message = resp.getMsg();
                                if (TextUtils.isEmpty(message)) {
                                    // Falls back to the point_code_failed string resource when the
                                    // server sends an empty message.
                                    message = AppContext.getString(R.string.point_code_failed);
                                }
                                callback.onFailure(new BaseException(message));
                            }
                        } catch (Exception ignored) {}
                    }
                });
    }

    /**
     * Reports a finished task to the server; the callback is optional and each use of it is
     * null-checked.
     */
    public void reportTaskSuccess(String taskId, RequestCallback<String> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("task_id", taskId);
        ApiServiceBuilder.buildDefault().post(UserApi.taskReportUrl, new HashMap<>(), body)
                .compose(RxTransformers.stringTransformer())
                .subscribe(new WeakSubscriber<String>() {
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        if (null != callback) {
                            callback.onFailure(e);
                        }
                        return super.handleThrowable(e);
                    }

                    @Override
                    public void onSuccess(String data) {
                        // The callback gets an empty string for any received reply, before the
                        // body is parsed; the parsed result only decides whether a debug line is
                        // logged.
                        if (null != callback) {
                            callback.onSuccess("");
                        }
                        BaseResp resp = new BaseResp(data);
                        if (resp.isSuccess()) {
                            Logger.d("task", "report success");
                        }
                    }
                });
    }

    /**
     * Posts the comment id and calls onSuccess only when BaseResp reports success; for any other
     * code neither callback method is called.
     */
    public void markCommentRead(String id, RequestCallback<String> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("id", id);
        ApiServiceBuilder.buildDefault().post("/api/ex/v3/message/comment/read", new HashMap<>(), body)
                .compose(RxTransformers.stringTransformer())
                .subscribe(new WeakSubscriber<String>() {
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        callback.onFailure(e);
                        return super.handleThrowable(e);
                    }

                    @Override
                    public void onSuccess(String data) throws Throwable {
                        if (new BaseResp(data).isSuccess()) {
                            callback.onSuccess("");
                        }
                    }
                });
    }


    public void getIntegralUserPower(String taskId, final RequestCallback<IntegralUserPowerBean> callback) {

        Map<String, String> args = new HashMap<>();
        args.put("task_id", taskId);


        // Uses getApiNoCache instead of getApi, unlike the other ApiClient calls here, and
        // dataTransformer yields the bean directly for the callback.
        ApiClient.getApiNoCache().getUserPowerList()
                .compose(RxTransformers.dataTransformer())
                .subscribe(new WeakSubscriber<IntegralUserPowerBean>() {
                    @Override
                    public boolean handleThrowable(Throwable e) {
                        callback.onFailure(e);
                        return super.handleThrowable(e);
                    }

                    @Override
                    public void onSuccess(IntegralUserPowerBean respIntegralUserPower) {
                        callback.onSuccess(respIntegralUserPower);
                    }
                });
    }
}

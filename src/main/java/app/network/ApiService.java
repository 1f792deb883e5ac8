package app.network;

import com.base.model.proto.ApiResultProto;
import com.galvivo.net.resp.VersionInfoResp;

import io.reactivex.Flowable;

import java.util.Map;

import app.config.ConfigResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The generic Retrofit service that ApiServiceBuilder builds: path-based calls whose answer the
 * caller reads as text (ResponseBody, through RxTransformers.stringTransformer) or as the
 * protobuf ApiResult, plus the few fixed calls of start-up (config, version, key set-up), the
 * watch-together rooms and the remote watch history.
 *
 * ApiResult answers need the protobuf converter, so their calls go through the builders that
 * use it (buildSecure, buildPlain, buildWithHttps(true)); JSON answers through buildDefault.
 */
public interface ApiService {

    /** GET path with query params and extra headers. */
    @GET
    Flowable<ResponseBody> get(@Url String url, @QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    /** POST a prepared body (JSON or encoded) to path. */
    @POST
    Flowable<ResponseBody> post(@Url String url, @Body RequestBody body);

    /** POST params as a JSON body. */
    @Headers({"Content-Type: application/json;charset=UTF-8", "Accept: application/json"})
    @POST
    Flowable<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headers, @Body Map<String, String> body);

    /** POST params as a form. */
    @FormUrlEncoded
    @POST
    Flowable<ResponseBody> postForm(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    /** GET path with query params ("security" APIs get their query encrypted by the interceptor). */
    @GET
    Flowable<ResponseBody> request(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /** GET one page of a list. */
    @GET
    Flowable<ResponseBody> requestByQuery(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /** POST an encoded body, answer an ApiResult. */
    @POST
    Flowable<ApiResultProto.ApiResult> requestByBody(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    /** POST an encoded body to a proto API (/api/proto/v5/...), answer an ApiResult. */
    @POST
    Flowable<ApiResultProto.ApiResult> postProto(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    /** Remote config list; url is built by ConfigManager. */
    @Headers({"Accept: application/json"})
    @GET
    Flowable<ConfigResponse> getConfigList(@Url String url);

    /** Page-cache clearing config; url is built by ConfigManager. */
    @GET
    Flowable<ResponseBody> getCacheConfig(@Url String url);

    @Headers({"Accept: application/json"})
    @GET("/api/v2/version/checkVersion")
    Flowable<ApiResponse<VersionInfoResp>> checkVersion(@Query("agent") String agent, @Query("token") String token, @Query("deviceId") String deviceId);

    /** Second-level RSA public key, for a signed RSARequest body; data is an RSAPublic. */
    @POST("/api/proto/v5/getSecondLevelPublic")
    Flowable<ApiResultProto.ApiResult> getSecondLevelPublic(@Body RequestBody body);

    /** Public rooms, for a ChatRoomReq body; data is a ChatRoomPage. */
    @POST("/api/proto/v5/room/list")
    Flowable<ApiResultProto.ApiResult> requestChatRoomList(@Body RequestBody body);

    /** One room, for a ChatRoomReq body; data is a ChatRoomVO. */
    @POST("/api/proto/v5/room/get")
    Flowable<ApiResultProto.ApiResult> getChatRoom(@Body RequestBody body);

    /** Create a room from a ChatRoomVO body; data is the room made. */
    @POST("/api/proto/v5/room/create")
    Flowable<ApiResultProto.ApiResult> createChatRoom(@Body RequestBody body);

    /** Rename a room, for a ChatRoomUpdate body. */
    @POST("/api/proto/v5/room/update")
    Flowable<ApiResultProto.ApiResult> updateChatRoom(@Body RequestBody body);

    /** Remote watch history of a user (param username); data is the list of records. */
    @Headers({"Accept: application/json"})
    @GET("/api/v3/record/getList")
    Flowable<ApiResponse<Object>> getUserInfo(@QueryMap Map<String, String> params);

    /** Save one watch record (JSON body). */
    @Headers({"Content-Type: application/json;charset=UTF-8", "Accept: application/json"})
    @POST("/api/v3/record/save")
    Flowable<ApiResponse<Object>> saveWatchRecord(@Body RequestBody body);

    /** Delete watch records of a user (params username, videoDramaIds, comma separated). */
    @FormUrlEncoded
    @POST("/api/v3/record/delete")
    Flowable<ApiResponse<Object>> verifyVideoDramas(@FieldMap Map<String, String> params);
}

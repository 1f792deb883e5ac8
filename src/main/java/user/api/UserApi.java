/*
 * Retrofit declarations for user account calls, each returning an RxJava Flowable of ApiResponse;
 * the String constants are full URLs made by prefixing DefaultUrls.fallbackUrl, and no annotated
 * method here uses them.
 */
package user.api;

import com.galvivo.user.net.UserModel;

import io.reactivex.Flowable;

import java.util.Map;

import app.network.ApiResponse;
import app.network.DefaultUrls;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 用户接口
 */
public interface UserApi {
    String skuListUrl = DefaultUrls.fallbackUrl + "/api/sku/list";
    String userInfoUrl = DefaultUrls.fallbackUrl + "/api/user/uinfo";
    String pointExchangeUrl = DefaultUrls.fallbackUrl + "/api/point/exchange";
    String pointListUrl = DefaultUrls.fallbackUrl + "/api/point/list";
    String taskListUrl = DefaultUrls.fallbackUrl + "/api/task/list";
    String powerConfirmUrl = DefaultUrls.fallbackUrl + "/api/power/confirm";
    String taskReportUrl = DefaultUrls.fallbackUrl + "/api/task/report";
    String pointSmexchangeUrl = DefaultUrls.fallbackUrl + "/api/point/smexchange";
    String pointConfirmExchangeUrl = DefaultUrls.fallbackUrl + "/api/point/confirm_exchange";

    /**
     * Paths without a leading slash, as here, resolve relative to the base URL's path, whereas the
     * slash-prefixed ones below resolve from the host root.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/ex/v3/user/register")
    Flowable<ApiResponse<Object>> register(@Body RequestBody requestBody);

    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/ex/v3/user/login")
    Flowable<ApiResponse<UserModel>> login(@Body RequestBody requestBody);

    /**
     * Sends phone, code and type as query parameters; Retrofit leaves out any parameter whose
     * argument is null.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @GET("/api/v2/user/signin")
    Flowable<ApiResponse<UserModel>> signIn(@Query("phone") String phone, @Query("code") String authCode, @Query("type") String codeType);

    /**
     * Each map entry becomes one query parameter.
     */
    @GET("/api/user/editUser.do")
    Flowable<ApiResponse<UserModel>> editUser(@QueryMap Map<String, String> params);

    @GET("/api/v2/user/getUserInfo")
    Flowable<ApiResponse<UserModel>> getUserInfo();
}

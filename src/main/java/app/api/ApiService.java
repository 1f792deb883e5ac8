/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava2 Flowable that emits the
 * decoded reply; ApiClient.buildApi produces the implementation. Most replies are wrapped in
 * ApiResponse<T>, while drama lists, room lists and feedback use their own response types. Every
 * method carries static JSON Content-Type and Accept headers. Methods with a @HeaderMap add
 * caller-supplied headers on top, and @QueryMap methods take free-form query parameters.
 */
package app.api;

import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.IntegralUserPowerBean;
import com.galvivo.request.net.data.RequestAddress;
import com.galvivo.request.net.data.RespAccountAddress;
import com.galvivo.request.net.data.RespAccountAddressDelete;
import com.galvivo.request.net.data.RespCategory;
import com.galvivo.request.net.data.RespCreateOrder;
import com.galvivo.request.net.data.RespDrama;
import com.galvivo.request.net.data.RespFeedback;
import com.galvivo.request.net.data.RespProduct;
import com.galvivo.request.net.data.RespRoomCategory;
import com.galvivo.request.net.data.RespRoomWrapper;
import com.galvivo.request.net.data.RespShareUrl;
import com.galvivo.request.net.data.RespStatistic;
import com.galvivo.request.net.data.RespUserAccount;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import app.network.ApiResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * API服务接口
 *
 * RxJava2 + Retrofit服务接口
 */
public interface ApiService {


    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path; paths
     * starting with "/" resolve from the host root instead.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8", "Accept: application/json"})
    @GET("api/ex/v3/security/drama/list")
    Flowable<RespDrama> getDramaList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

    @Headers({"Content-Type: application/json;charset=UTF-8", "Accept: application/json"})
    @GET("/api/live/count")
    Flowable<ApiResponse<String>> getLiveCount(@Query("id") int roomId, @Query("type") int liveType);

    /**
     * Unlike the list call below, the reply is unwrapped into an ApiResponse holding only the
     * inner RespRoomWrapper.DataBean.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8", "Accept: application/json"})
    @GET("/api/live/get.do")
    Flowable<ApiResponse<RespRoomWrapper.DataBean>> getLiveRoom(@Query("id") int roomId, @HeaderMap Map<String, String> headers);


    @Headers({"Content-Type: application/json;charset=UTF-8", "Accept: application/json"})
    @GET("/api/live/getList.do")
    Flowable<RespRoomWrapper> getLiveRoomList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

    /**
     * Paging and sort order are fixed in the path (page 1, 20 items, descending), so only the
     * headers vary per call.
     */
    @Headers({"Content-Type: application/json;", "Accept: application/json"})
    @GET("/api/live/cate/getList.do?desc=true&page=1&pagesize=20")
    Flowable<ApiResponse<List<RespRoomCategory>>> getRoomCategoryList(@HeaderMap Map<String, String> headers);




    /**
     * The extra Cache-Control: no-cache header asks any HTTP cache to revalidate rather than serve
     * a stored copy.
     */
    @Headers({"Content-Type: application/json;", "Accept: application/json", "Cache-Control: no-cache"})
    @GET("/api/power/userpowerlist")
    Flowable<ApiResponse<IntegralUserPowerBean>> getUserPowerList();

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("/api/v1/feedback/getAllList")
    Flowable<RespFeedback> getFeedbackList(@Query("feedbackId") int feedbackId);


    /**
     * The body is a raw RequestBody, so the caller builds and encodes the JSON itself; createOrder
     * and addMovieComment follow the same pattern.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/v1/feedback/post")
    Flowable<ApiResponse<String>> postFeedback(@Body RequestBody body);


    @Headers({"Content-Type: application/json;", "Accept: application/json"})
    @GET("/api/withdraw/address/getMyList")
    Flowable<ApiResponse<List<RespAccountAddress>>> getAddressList();

    /**
     * Deletion is a GET, with the id sent as a query parameter.
     */
    @Headers({"Content-Type: application/json;", "Accept: application/json"})
    @GET("/api/withdraw/address/delete")
    Flowable<ApiResponse<RespAccountAddressDelete>> deleteAddress(@Query("id") int id);


    /**
     * Unlike postFeedback, the body is a typed object that Retrofit's converter must serialise.
     */
    @Headers({"Content-Type: application/json;", "Accept: application/json"})
    @POST("/api/withdraw/address/add")
    Flowable<ApiResponse<String>> addAddress(@Body RequestAddress body);

    /**
     * POST with no body: both values travel in the query, for example
     * /api/withdraw/apply?addrId=3&coin=12.5.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/withdraw/apply")
    Flowable<ApiResponse<String>> applyWithdraw(@Query("addrId") int addrId,@Query("coin") float coin);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/v3/drama/statistics")
    Flowable<ApiResponse<String>> postDramaStatistics(@Query("type") int type,@Query("id") int id);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("/api/v2/invite/getStatistic")
    Flowable<ApiResponse<RespStatistic>> getInviteStatistic();

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/v3/drama/ratingMovie.do")
    Flowable<ApiResponse<Float>> rateMovie(@Query("id") int id, @Query("type") int type, @Query("score") float score);

    @Headers({"Content-Type: application/json;", "Accept: application/json"})
    @GET("/api/v1/getShareUrl.do")
    Flowable<ApiResponse<RespShareUrl>> getShareUrl(@Query("url") String url);


    /**
     * 发送短信验证码
     */
    @Headers({"Content-Type: application/json;", "Accept: application/json"})
    @GET("/api/v2/user/sendsms")
    Flowable<ApiResponse<Boolean>> sendSms(@Query("phone") String phone, @Query("type") String type);

    /**
     * 获取产品列表
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("/api/v2/member/getProducts")
    Flowable<ApiResponse<List<RespProduct>>> getProductList();

    /**
     * 创建订单
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/v2/member/createOrder")
    Flowable<ApiResponse<RespCreateOrder>> createOrder(@Body RequestBody body);

    /**
     * 收藏媒体
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("/api/v3/favorites/addFavorite")
    Flowable<ApiResponse<String>> addFavorite(@Query("vodId") String vodId);

    /**
     * 删除收藏
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("/api/v3/favorites/deleteFavorite")
    Flowable<ApiResponse<String>> deleteFavorite(@Query("favoriteIds") String favoriteIds);




    /**
     * 获取用户资产数据
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("/api/v2/account/getUserAccount")
    Flowable<ApiResponse<RespUserAccount>> getUserAccount();



    /**
     * The id is a String here, while most other id parameters are int; Retrofit sends either one
     * as query text.
     */
    @Headers({"Content-Type: application/json;", "Accept: application/json"})
    @GET("/api/v3/drama/getDetail")
    Flowable<ApiResponse<DramaBean>> getDramaDetail(@Query("id") String id, @HeaderMap Map<String, String> headers);


    /**
     * The sort key orderBy=type_id is fixed in the path; only the headers vary.
     */
    @Headers({"Content-Type: application/json;", "Accept: application/json"})
    @GET("/api/v3/drama/getCategory?orderBy=type_id")
    Flowable<ApiResponse<List<RespCategory>>> getCategoryList(@HeaderMap Map<String, String> headers);

    /**
     * Relative path with page=1 and randomEnable=true fixed; Retrofit appends pagesize to them,
     * giving for example ...list?page=1&randomEnable=true&pagesize=10.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("api/v3/drama/list?page=1&randomEnable=true")
    Flowable<RespDrama> getDramaPage(@Query("pagesize") int pagesize);




    /**
     * 发布视频评论
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/comment/addMovieComment.do")
    Flowable<ApiResponse<String>> addMovieComment(@Body RequestBody body);

    /**
     * 获取电影评论信息
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/comment/getMovieCommentInfo.do")
    Flowable<ApiResponse<String>> getMovieCommentInfo(@Query("movieId") int movieId, @Query("movieKey") String movieKey);

    /**
     * 操作电影评论
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("/api/comment/optMovieComment.do")
    Flowable<ApiResponse<String>> optMovieComment(@Query("type") int type, @Query("commentId") int commentId,@Query("isUp") boolean isUp);


}

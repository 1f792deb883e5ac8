package app.pool;

import java.util.ArrayList;
import java.util.Map;

import app.data.DanmuItem;
import app.network.ApiResponse;
import io.reactivex.Flowable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 弹幕接口（Retrofit，由 VideoPool 创建）。
 */
public interface VideoItem2 {

    /**
     * 本站弹幕：movieId、movieKey、danmuStart、danmuEnd，可带 exDanmuUrl（服务端代取的三方地址）。
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("/api/danmu/getDanmuList.do")
    Flowable<ApiResponse<ArrayList<DanmuItem>>> fetchLocalDanmu(@QueryMap Map<String, Object> params);

    /**
     * 发送弹幕：movieId、movieKey、danmuContent、danmuTime、danmuAttrs、movieEpisode、movieName。
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/danmu/addDanmu.do")
    Flowable<ApiResponse<String>> postDanmu(@Body RequestBody body);

    /**
     * 三方弹幕，完整地址；返回原文（OtherDanmuResp 的 JSON）。
     */
    @GET
    Flowable<ResponseBody> fetchDanmu(@Url String url, @HeaderMap Map<String, String> headers,
                                      @QueryMap Map<String, String> params);
}

/*
 * Inspects each response after the call proceeds. HTTP statuses of 300 or more go to
 * AnalyticsReporter, and then a copy of the body is parsed as JSON. JSON codes 400, 401 and 200001
 * log a warning and, throttled by promptIntervalSeconds, post TokenExpiredEvent(401) on EventBus;
 * JSON codes above 300 are reported as business errors. The response itself is returned unchanged.
 */
package app.interceptor;

import com.galvivo.request.utils.AnalyticsReporter;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import app.log2.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.event.TokenExpiredEvent;

/**
 * 登录状态过期拦截器
 */
public class AuthInterceptor implements Interceptor {
    /**
     * Static, so the throttle window is shared by every AuthInterceptor instance.
     */
    private static long lastPromptTime = 0L;
    // 提示时间间隔
    private int promptIntervalSeconds = 5;


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        MediaType mediaType = null;
        String content = "";
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();

        // API HTTP错误（例如，500 → code）
        if (response.code() >= 300) {
            try {
                AnalyticsReporter.INSTANCE.reportApiCodeError(
                        response.code(),
                        response.request().url().url().toString()
                );
            } catch (Exception ignored) {}
        }
        if (responseBody != null && responseBody.source() != null) {
            try {
                Charset charset = Charset.defaultCharset();
                BufferedSource bufferedSource = responseBody.source();
                bufferedSource.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = bufferedSource.buffer();
                mediaType = responseBody.contentType();
                if (mediaType != null) {
                    try {
                        charset = mediaType.charset(charset);
                    } catch (UnsupportedCharsetException e) {
                        e.printStackTrace();
                    }
                }
                // Reads from a clone so the source keeps its bytes and later readers of the
                // response can still consume the body.
                content = buffer.clone().readString(charset);
                JSONObject json = new JSONObject(content);
                // optInt yields 0 when code is missing, which matches none of the checks below.
                int code = json.optInt("code");
                if (code == 400 || code == 401 || code == 200001) {
                    Logger.warn("登录状态错误！！！请重新登录");

                    // With 5 seconds, auth errors at 0 s, 3 s and 7 s post only at 0 s, because
                    // lastPromptTime moves on every auth error: 3-0=3 s and 7-3=4 s both fall
                    // within 5000 ms.
                    if (System.currentTimeMillis() - lastPromptTime > promptIntervalSeconds * 1000) {
                        EventBus.getDefault().post(new TokenExpiredEvent(401));
                    }
                    lastPromptTime = System.currentTimeMillis();

                }
                // 后端业务错误
                if (code > 300) {
                    AnalyticsReporter.INSTANCE.reportApiBusinessError(
                            response.code(),
                            response.request().url().url().toString()
                    );
                }

            } catch (Exception e) {

            }
        }
        return response;
    }
}

/*
 * Declares request and upload calls that report their outcome through a ResultCallback instead of
 * a return value.
 */
package app.api2;

import java.util.Map;

/**
 * 网络请求操作接口
 */
public interface NetworkClient {
    void request(String method, String url, Map<String, Object> params, ResultCallback callback);
    void upload(String url, byte[] fileBytes, String tag, int fuzz, ResultCallback callback);
}

package app.api2;

/**
 * 结果回调接口
 * NetworkClient 请求结果回调接口
 */
public interface ResultCallback {
    /**
     * 请求成功回调
     * @param result 响应结果
     */
    void onSuccess(String result);

    /**
     * 请求失败回调
     * @param throwable 异常信息
     */
    void onFailure(Throwable throwable);
}

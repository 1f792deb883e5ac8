package app.api2;

/**
 * 完成回调接口
 */
public interface FinishCallback {
    /**
     * 结果回调
     * @param success 是否成功
     */
    void onResult(boolean success);
    /**
     * Completion signal separate from onResult, carrying no success flag.
     */
    void onFinish();
}

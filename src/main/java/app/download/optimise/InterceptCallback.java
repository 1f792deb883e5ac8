/*
 * Receives the model when interception lets the download flow continue.
 */
package app.download.optimise;

import app.download.api.NativeDownloadModel;

/**
 * 拦截结果回调
 */
public interface InterceptCallback {

    void onProceed(NativeDownloadModel nativeModel);

}

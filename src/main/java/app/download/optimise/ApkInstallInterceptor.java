/*
 * Runs a fixed chain of interceptors over a download model before letting the flow continue
 * through InterceptCallback.onProceed. The chain runs only when the controller finds the download
 * and its hg() value is the Android package archive MIME type; otherwise the model proceeds at
 * once. Interceptors run in constructor order. The first one returning true ends the chain, and
 * this method then does not call onProceed itself.
 */
package app.download.optimise;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.h.b;
import com.ss.android.socialbase.downloader.uo.d;

import java.util.ArrayList;
import java.util.List;

import app.download.client.DownloadController;

import app.download.api.NativeDownloadModel;

/**
 * 下载拦截器
 */
public class ApkInstallInterceptor {

    private List<DownloadInterceptor> interceptors = new ArrayList<>();

    private static ApkInstallInterceptor instance;

    public static ApkInstallInterceptor getInstance() {
        if (instance == null) {
            synchronized (ApkInstallInterceptor.class) {
                if (instance == null) {
                    instance = new ApkInstallInterceptor();
                }
            }
        }

        return instance;
    }

    private ApkInstallInterceptor() {
        // InstallStateInterceptor gets the first chance to stop the chain and ProgressInterceptor
        // the last.
        interceptors.add(new InstallStateInterceptor());
        interceptors.add(new PauseOptimiseInterceptor());
        interceptors.add(new ChecksumInterceptor());
        interceptors.add(new ProgressInterceptor());
    }

    public void intercept(NativeDownloadModel nativeModel, int status, InterceptCallback interceptCallback) {
        if (interceptors == null || interceptors.size() == 0 || nativeModel == null) {
            interceptCallback.onProceed(nativeModel);
            return;
        }
        b downloadInfo;
        // A model with a task key is looked up by that key, otherwise by its url.
        if (!TextUtils.isEmpty(nativeModel.getTaskKey())) {
            downloadInfo = DownloadController.getInstance(null).getDownloadInfo(nativeModel.getTaskKey(), null, true);
        } else {
            downloadInfo = DownloadController.getInstance(null).getTaskInfo(nativeModel.getUrl());
        }
        if (downloadInfo == null || !"application/vnd.android.package-archive".equals(downloadInfo.hg())) {
            interceptCallback.onProceed(nativeModel);
            return;
        }
        // switchType comes from the d.d lookup for the model's count; only the value 1 lets
        // PauseOptimiseInterceptor run.
        int switchType = d.d(nativeModel.getCount()).d("pause_optimise_switch", 0);
        boolean isPauseOpt = switchType == 1;
        for (DownloadInterceptor interceptor : interceptors) {
            // With the switch off, PauseOptimiseInterceptor is skipped and the others run.
            if (!isPauseOpt && interceptor instanceof PauseOptimiseInterceptor){
                continue;
            }
            if (interceptor.intercept(nativeModel, status, interceptCallback)) {
                return;
            }
        }

        interceptCallback.onProceed(nativeModel);
    }
}

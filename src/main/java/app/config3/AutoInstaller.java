/*
 * Decides on the calling thread whether to start an APK install for the download held in
 * appInfoManager, then on a background executor parses the downloaded APK and reports its package
 * name to the global DownloadEventListener and to the s task found by h(). The status from
 * installApkAsync, or 2 when no install was attempted, is captured before the task is submitted
 * and decides which package name gets reported.
 */
package app.config3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.mq;
import com.ss.android.socialbase.appdownloader.OooO00o_2;
import com.ss.android.socialbase.downloader.c.s;
import com.ss.android.socialbase.downloader.downloader.h;
import com.ss.android.socialbase.downloader.h.b;
import com.ss.android.socialbase.downloader.uo.d;

import java.io.File;

import app.download.util.AppDownloadUtils;

import app.callback3.DownloadEventListener;

public class AutoInstaller {

    public static void autoInstall(b appInfoManager) {
        tryInstallPackage(appInfoManager);
    }

    private static void tryInstallPackage(b appInfoManager) {

        Context context = com.ss.android.socialbase.downloader.downloader.b.tr();

        boolean silentInstall = false;

        // First condition: the sy()/de() pair must not be (true, false), the skip check on s()
        // must return false, and hg() must equal the APK MIME type exactly; an empty or null hg()
        // stops at the isEmpty guard before equals runs.
        if (!(appInfoManager.sy() && !appInfoManager.de()) &&
                !AppDownloadUtils.shouldSkipInstallNotification(appInfoManager.s()) && !TextUtils.isEmpty(appInfoManager.hg()) && appInfoManager.hg().equals("application/vnd.android.package-archive")) {
            silentInstall = true;
        }

        // Checked only when the first condition failed: the per-id setting
        // auto_install_when_resume set to 1 also starts the install, and its default 0 leaves it
        // off.
        if (!silentInstall && d.d(appInfoManager.h()).d("auto_install_when_resume", 0) == 1) {
            silentInstall = true;
        }

        final int installStatus;

        if (silentInstall) {
            installStatus = AppDownloadUtils.installApkAsync(context, appInfoManager.h(), false);
        } else {
            installStatus = 2;
        }

        com.ss.android.socialbase.downloader.downloader.b.mk().execute(new Runnable() {
            @Override
            public void run() {

                DownloadEventListener eventListener = OooO00o_2.OoooO00().OooO0O0();
                s downloadTask = h.hc(context).tt(appInfoManager.h());
                // With neither receiver present there is nobody to notify, so the APK is not
                // parsed.
                if (eventListener == null && downloadTask == null) {
                    return;
                }
                // A missing file ends the task without any callback.
                File apkFile = new File(appInfoManager.mk(), appInfoManager.gb());
                if (apkFile.exists()) {
                    try {
                        // 解析安装包
                        PackageInfo packageInfo = AppDownloadUtils.parsePackageInfo(appInfoManager, apkFile);
                        if (packageInfo != null) {
                            String packageName;
                            // Example: status 2 (no install attempted) with a non-empty us()
                            // reports us(); status 1 always reports the name parsed from the APK.
                            if (installStatus != 1 && !TextUtils.isEmpty(appInfoManager.us())) {
                                packageName = appInfoManager.us();
                            } else {
                                packageName = packageInfo.packageName;
                            }

                            if (eventListener != null) {
                                eventListener.onSegmentProgress(appInfoManager.h(), 1, packageName, -3, appInfoManager.pa());
                            }

                            if (downloadTask != null) {
                                downloadTask.d(1, appInfoManager, packageName, "");
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or callback failure is logged and swallowed, so it never
                        // escapes run().
                        mq.d(e);
                    }
                }
            }
        });
    }
}

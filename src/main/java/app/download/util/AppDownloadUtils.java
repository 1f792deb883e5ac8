/*
 * Static helpers decide whether a downloaded APK needs installing, then launch or install it, and
 * format sizes, file names and directories for a download task. The install path runs
 * installApkAsync, startInstallTask, then either the queue in OooO0O0_2 or installApkInBackground,
 * which calls installApkFile off the caller's thread. installApkFile parses the APK once, caching
 * it on the task through parsePackageInfo. It then checks the package name and the installed
 * version, and either opens the installed app, tries a service install, or builds a VIEW intent
 * through buildInstallIntent and getApkUri. Every package lookup and parse uses
 * getPackageInfoFlags, so the parsed APK and the installed package are read with the same flags.
 * Two static fields hold shared state: a lazily created notification channel and the install
 * result returned by installApkAsync.
 */
package app.download.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.bytedance.sdk.component.utils.mq;
import com.ss.android.socialbase.appdownloader.OooO00o_2;
import com.ss.android.socialbase.appdownloader.OooO0O0_2;
import com.ss.android.socialbase.appdownloader.an.d.OooOO0_2;
import com.ss.android.socialbase.downloader.c.s;
import com.ss.android.socialbase.downloader.c.sy;
import com.ss.android.socialbase.downloader.downloader.h;
import com.ss.android.socialbase.downloader.e.tc;
import com.ss.android.socialbase.downloader.h.b;
import com.ss.android.socialbase.downloader.hc.an;
import com.ss.android.socialbase.downloader.notification.hc;
import com.ss.android.socialbase.downloader.uo.d;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.config3.ChannelProvider;

import app.callback3.DefaultDialogFactory;
import app.callback3.TaskCallback;
import app.callback3.DownloadEventListener;
import app.callback3.CompletionCallback;
import app.callback3.UriProvider;
import app.callback3.DialogFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDownloadUtils {
    /**
     * Created on the first successful call of createNotificationChannelId and reused afterwards,
     * so the channel is registered only once per process.
     */
    private static NotificationChannel notificationChannel;
    /**
     * Shared between installApkAsync and the CompletionCallback it creates; the callback
     * overwrites it with the result of startInstallTask.
     */
    private static int installResult;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 10 dip at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public static int dipToPx(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Passes usePackageVersion = true, so a task with no stored version code falls back to parsing
     * the downloaded APK on disk.
     */
    public static boolean isTaskVersionNotNewer(Context context, b appInfoManager) {
        return isDownloadedVersionNotNewer(context, appInfoManager, true);
    }

    /**
     * Tries a direct equality with us() first; only when that fails and gb() is non-empty does it
     * fall back to the file-based check in isInstalledPackageMatch. An empty packageName is
     * rejected before either test.
     */
    public static boolean isTaskPackageMatch(b appInfoManager, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else if (!TextUtils.isEmpty(appInfoManager.us()) && packageName.equals(appInfoManager.us())) {
            return true;
        } else if (!TextUtils.isEmpty(appInfoManager.gb())) {
            Context context = com.ss.android.socialbase.downloader.downloader.b.tr();
            return isInstalledPackageMatch(context, appInfoManager, packageName);
        } else {
            return false;
        }
    }

    /**
     * Needs both mk() and gb() to be non-empty, because together they name the downloaded file to
     * parse; if the file is missing, getApkPackageInfo returns null and isApkNotNewer then yields
     * false.
     */
    public static boolean isInstalledVersionCurrent(Context context, b appInfoManager) {
        if (context != null && appInfoManager != null &&
                !TextUtils.isEmpty(appInfoManager.mk()) && !TextUtils.isEmpty(appInfoManager.gb())) {
            PackageInfo pkgInfo = getApkPackageInfo(context, appInfoManager,
                    appInfoManager.mk(), appInfoManager.gb());
            return isApkNotNewer(context, appInfoManager, pkgInfo);
        } else {
            return false;
        }
    }

    /**
     * True only when the given package is installed and its versionCode equals the one of the
     * downloaded APK. When the file is gone, it can instead use the name and version that
     * installApkFile stored in the task's a() map, but only if install_callback_error is enabled.
     * Any exception is logged and gives false.
     */
    public static boolean isInstalledPackageMatch(Context context, b appInfoManager, String packageName) {
        if (context == null) {
            return false;
        } else {
            try {
                File downloadedFile = new File(appInfoManager.mk(), appInfoManager.gb());
                PackageInfo localPkgInfo;
                if (downloadedFile.exists()) {
                    mq.c("AppDownloadUtils", "isPackageNameEqualsWithApk fileName:" + appInfoManager.gb() + " apkFileSize：" +
                            downloadedFile.length() + " fileUrl：" + appInfoManager.tc());
                    localPkgInfo = parsePackageInfo(appInfoManager, downloadedFile);
                    if (localPkgInfo != null) {
                        if (localPkgInfo.packageName.equals(packageName)) {
                            // The APK's version is kept before localPkgInfo is reused to hold the
                            // installed package's info; the installed version must match exactly,
                            // not just be newer.
                            int packageVersionCode = localPkgInfo.versionCode;

                            localPkgInfo = null;
                            try {
                                localPkgInfo = context.getPackageManager().getPackageInfo(packageName, getPackageInfoFlags());
                            } catch (PackageManager.NameNotFoundException ignored) {
                            }

                            if (localPkgInfo != null && packageVersionCode == localPkgInfo.versionCode) {
                                return true;
                            }
                        }
                        return false;
                    }

                } else if (d.d(appInfoManager.h()).d("install_callback_error")) {
                    // These extras are written by installApkFile before installation, so this
                    // branch only finds values for tasks that went through that step with the same
                    // setting on; a missing version code defaults to 0.
                    String packageNameInTaskExt = com.ss.android.socialbase.downloader.e.an.d(
                            appInfoManager.a().get("extra_apk_package_name"), null);
                    int versionCode = com.ss.android.socialbase.downloader.e.an.d(appInfoManager.a().get("extra_apk_version_code"), 0);
                    if (packageNameInTaskExt != null && !TextUtils.isEmpty(packageNameInTaskExt)) {
                        if (packageNameInTaskExt.equals(packageName)) {
                            localPkgInfo = null;
                            try {
                                localPkgInfo = context.getPackageManager().getPackageInfo(packageName, getPackageInfoFlags());
                            } catch (PackageManager.NameNotFoundException ignored) {
                            }

                            if (localPkgInfo != null && versionCode == localPkgInfo.versionCode) {
                                return true;
                            }
                        }
                        return false;
                    }

                    return false;
                }
            } catch (Exception e) {
                mq.d(e);
            }
            // Also reached when the file exists but cannot be parsed, or when an exception was
            // caught above.
            return false;
        }
    }

    /**
     * Returns the positive value from ed() when there is one; otherwise it parses the downloaded
     * APK and passes its versionCode to gb(int) before returning it. It returns 0 when inputs are
     * missing, the file is absent, or parsing fails.
     */
    public static int getTaskVersionCode(Context context, b appInfoManager) {
        if (context != null && appInfoManager != null && !TextUtils.isEmpty(appInfoManager.mk()) && !TextUtils.isEmpty(appInfoManager.gb())) {
            int versionCode = appInfoManager.ed();
            if (versionCode > 0) {
                return versionCode;
            } else {
                try {
                    PackageInfo packageInfo = getApkPackageInfo(context, appInfoManager, appInfoManager.mk(), appInfoManager.gb());
                    if (packageInfo != null) {
                        versionCode = packageInfo.versionCode;
                        appInfoManager.gb(versionCode);
                        return versionCode;
                    }
                } catch (Throwable ignored) {
                }

                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * True when the installed package is at least as new as the task's version code from ed(). For
     * example, with task code 100 and installed 100, it returns true by default but false when
     * install_with_same_version_code is 1, which then requires installed > 100. A package that is
     * not installed gives false.
     */
    public static boolean isDownloadedVersionNotNewer(Context context, b appInfoManager, boolean usePackageVersion) {
        if (appInfoManager == null) {
            return false;
        } else {
            String packageName = appInfoManager.us();
            int versionCode = appInfoManager.ed();
            // With usePackageVersion false, a code of 0 or less is still compared as is, so any
            // installed version counts as not older.
            if (versionCode <= 0 && usePackageVersion) {
                return isInstalledVersionCurrent(context, appInfoManager);
            } else {
                PackageInfo packageInfo = null;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(packageName, getPackageInfoFlags());
                } catch (PackageManager.NameNotFoundException ignored) {
                }

                if (packageInfo == null) {
                    return false;
                } else if (d.d(appInfoManager.h()).d("install_with_same_version_code", 0) == 1) {
                    // A strict comparison here lets the same version code be installed again.
                    return versionCode < packageInfo.versionCode;
                } else {
                    return versionCode <= packageInfo.versionCode;
                }
            }
        }
    }

    /**
     * Compares a parsed APK with the installed copy of the same package. For example, with APK 120
     * and installed 120, it returns true unless forceCompare is set or the task enables
     * install_with_same_version_code, in which case it returns false and installation proceeds.
     */
    public static boolean isApkVersionNotNewer(Context context, b appInfoManager, PackageInfo packageInfo, boolean forceCompare) {
        if (packageInfo == null) {
            return false;
        } else {
            String packageName = packageInfo.packageName;
            int versionCode = packageInfo.versionCode;
            if (appInfoManager != null) {
                // Passes the parsed version code to the task as a side effect, even when the
                // package turns out not to be installed.
                appInfoManager.gb(versionCode);
            }

            PackageInfo localPackageInfo = null;
            try {
                localPackageInfo = context.getPackageManager().getPackageInfo(packageName, getPackageInfoFlags());
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            if (localPackageInfo == null) {
                return false;
            } else {
                int localVersionCode = localPackageInfo.versionCode;
                // forceCompare demands a strictly newer installed version regardless of the task's
                // setting.
                if (forceCompare) {
                    return versionCode < localVersionCode;
                } else if (appInfoManager != null && d.d(appInfoManager.h()).d("install_with_same_version_code", 0) == 1) {
                    return versionCode < localVersionCode;
                } else {
                    return versionCode <= localVersionCode;
                }
            }
        }
    }

    /**
     * Used by installApkFile to decide between launching the installed app and installing; a null
     * packageInfo always gives false, which leads to an install attempt.
     */
    public static boolean isApkNotNewer(Context context, b appInfoManager, PackageInfo packageInfo) {
        return isApkVersionNotNewer(context, appInfoManager, packageInfo, false);
    }

    /**
     * Exact, case-sensitive match on the APK type only; "application/ttpatch" from getApkMimeTypes
     * does not pass.
     */
    public static boolean isApkMimeType(String mimeType) {
        return !TextUtils.isEmpty(mimeType) && mimeType.equals("application/vnd.android.package-archive");
    }

    /**
     * Builds a new list on each call, so callers may modify it freely.
     */
    public static List<String> getApkMimeTypes() {
        List<String> apkMimeTypes = new ArrayList<>(2);
        apkMimeTypes.add("application/vnd.android.package-archive");
        apkMimeTypes.add("application/ttpatch");
        return apkMimeTypes;
    }

    /**
     * Returns 1 when an activity, handler or install service took the job, 2 when a package-name
     * mismatch or an install interception was handled elsewhere, and 0 when nothing could be
     * started. The order matters: parse the APK, report the parse result, handle a mismatch,
     * record extras, then choose between launch and install.
     */
    public static int installApkFile(Context context, int downloadId, boolean userInteraction, b appInfoManager, File apkFile) {
        // Only files under the device data directory get the permission change; external files are
        // left untouched.
        if (apkFile.getPath().startsWith(Environment.getDataDirectory().getAbsolutePath())) {
            Process process = null;

            try {
                // let the package installer read an APK kept in internal storage
                String[] cmd = {"chmod", "555", apkFile.getAbsolutePath()};
                process = Runtime.getRuntime().exec(cmd);
                process.waitFor();
            } catch (Throwable e) {
                mq.d(e);
            } finally {
                if (process != null) {
                    process.destroy();
                }

            }
        }

        PackageInfo pkgInfo = null;
        Throwable pkgParseThrowable = null;

        try {
            // A parse failure is kept rather than thrown, so it can be attached to the 2001 report
            // below while installation still goes on.
            pkgInfo = parsePackageInfo(appInfoManager, apkFile);
            if (pkgInfo != null) {
                appInfoManager.hc(pkgInfo.packageName);
            }
        } catch (Throwable parseError) {
            pkgParseThrowable = parseError;
        }

        // The listener gets error 2001 with the parse cause when parsing failed, and status 11
        // otherwise.
        if (OooO00o_2.OoooO00().OooO0Oo() != null) {
            if (pkgInfo == null) {
                com.ss.android.socialbase.downloader.u.d downloadException =
                        new com.ss.android.socialbase.downloader.u.d(2001, pkgParseThrowable);
                OooO00o_2.OoooO00().OooO0Oo().d(appInfoManager, downloadException, downloadException.d());
            } else {
                OooO00o_2.OoooO00().OooO0Oo().d(appInfoManager, (com.ss.android.socialbase.downloader.u.d) null, 11);
            }
        }

        // Returns 2 without installing when a mismatch was shown to the user through a listener or
        // dialog.
        if (handlePackageNameMismatch(context, appInfoManager, pkgInfo)) {
            return 2;
        } else {
            // Saves the parsed name and version so that isInstalledPackageMatch can still verify
            // the install after the APK file is deleted.
            if (pkgInfo != null && d.d(appInfoManager.h()).d("install_callback_error")) {
                appInfoManager.a().put("extra_apk_package_name", pkgInfo.packageName);
                appInfoManager.a().put("extra_apk_version_code", pkgInfo.versionCode);
            }

            Intent intent = null;
            int[] intentResult = new int[1];
            // When the installed version is already as new or newer, the app's launch intent
            // replaces the install intent; this can be null if the package has no launcher
            // activity, which leads to 0.
            if (isApkNotNewer(context, appInfoManager, pkgInfo)) {
                String packageName = pkgInfo.packageName;
                PackageManager packageManager = context.getPackageManager();
                intent = packageManager.getLaunchIntentForPackage(packageName);
            } else {
                // Attempted only for installs the user did not start; on success the task is
                // flagged and no intent is built.
                if (!userInteraction && installSilentlyOnMiui(context, downloadId, apkFile)) {
                    appInfoManager.a().put("extra_silent_install_succeed", true);
                    return 1;
                }

                // On return, intentResult[0] is 1 when a listener or handler intercepted the
                // install, which turns a null intent into result 2 rather than 0.
                intent = buildInstallIntent(context, appInfoManager, apkFile, userInteraction, intentResult);
            }

            // A null intent means either interception (2) or failure to build a URI or find a
            // launch intent (0).
            if (intent == null) {
                if (intentResult[0] == 1) {
                    return 2;
                }

                return 0;
            } else {
                intent.addFlags(268435456);
                // The return-result extra is requested only when fu() is positive and
                // app_install_return_result is 1 for this task.
                if (appInfoManager.fu() > 0 && d.d(appInfoManager.h()).d("app_install_return_result", 0) == 1) {
                    intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                }

                // InstallIntentHelper.tryInstallIntent is tried first; startIntentSafely is the
                // fallback when it declines.
                if (intentResult[0] != 0 || !InstallIntentHelper.tryInstallIntent(context, appInfoManager, intent, userInteraction)) {
                    return startIntentSafely(context, intent);
                }

                return 1;
            }
        }
    }

    /**
     * Returns true only when the parsed package name differs from us() and the difference has been
     * surfaced. The event listener is consulted first and wins if its notification is enabled.
     * Otherwise the task's handler is notified, and the result depends on the configured
     * DialogFactory being an enabled DefaultDialogFactory. A null packageInfo or a matching name
     * gives false.
     */
    public static boolean handlePackageNameMismatch(Context context, b appInfoManager, PackageInfo packageInfo) {
        if (packageInfo != null && !packageInfo.packageName.equals(appInfoManager.us())) {
            DownloadEventListener eventListener = OooO00o_2.OoooO00().OooO0O0();
            if (eventListener != null) {
                eventListener.onProgressInfo(appInfoManager.h(), 8, appInfoManager.us(), packageInfo.packageName, "");
                if (eventListener.isNotificationEnabled()) {
                    return true;
                }
            }

            // Reached when there is no listener or its notification is disabled; the handler still
            // receives event 8 with the real package name.
            s installHandler = com.ss.android.socialbase.downloader.downloader.h.hc(context).tt(appInfoManager.h());
            if (installHandler != null) {
                installHandler.d(8, appInfoManager, packageInfo.packageName, "");
                DialogFactory dialogFactory = OooO00o_2.OoooO00().Oooo0OO();
                if (dialogFactory instanceof DefaultDialogFactory) {
                    DefaultDialogFactory defaultDialogFactory = (DefaultDialogFactory) dialogFactory;
                    if (defaultDialogFactory.isEnabled()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * With back_miui_silent_install at its default of 1 this returns false at once, so the service
     * path runs only when that value is changed, the ChannelProvider device checks pass and
     * tc.d(...) returns true for the named package and class.
     */
    public static boolean installSilentlyOnMiui(Context context, int downloadId, File apkFile) {
        if (d.d(downloadId).d("back_miui_silent_install", 1) == 1) {
            return false;
        } else if (!ChannelProvider.isMiuiRom() && !ChannelProvider.isMiuiBuild()) {
            return false;
        } else if (!tc.d(context, "com.miui.securitycore", "com.miui.enterprise.service.EntInstallService")) {
            return false;
        } else {
            Intent intent = new Intent();
            ComponentName component = new ComponentName("com.miui.securitycore", "com.miui.enterprise.service.EntInstallService");
            intent.setComponent(component);
            Bundle extras = new Bundle();
            extras.putInt("userId", 0);
            extras.putInt("flag", 256);
            extras.putString("apkPath", apkFile.getPath());
            extras.putString("installerPkg", "com.miui.securitycore");
            intent.putExtras(extras);

            // True means only that startService did not throw; the install outcome is not known
            // here.
            try {
                context.startService(intent);
                return true;
            } catch (Exception e) {
                mq.d(e);
                return false;
            }
        }
    }

    /**
     * Returns null in two cases: when no URI could be made, leaving intentResult[0] at 0, and when
     * the install was intercepted, which sets it to 1. The caller relies on this flag to tell the
     * cases apart.
     */
    private static Intent buildInstallIntent(Context context, b appInfoManager,
                                             @NonNull File apkFile, boolean userInteraction, int[] intentResult) {
        sy fileProvider = com.ss.android.socialbase.downloader.downloader.h.hc(context).mq(appInfoManager.h());
        String authority = OooO00o_2.OoooO00().OoooOOO();

        Uri uri = getApkUri(appInfoManager.h(), fileProvider, context, authority, apkFile);
        if (uri == null) {
            return null;
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(1);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            boolean result = false;
            DownloadEventListener eventListener = OooO00o_2.OoooO00().OooO0O0();
            if (eventListener != null) {
                result = eventListener.interceptInstall(appInfoManager.h(), userInteraction);
            }

            // When a handler exists, its answer replaces the listener's, so the listener's
            // interception only counts when there is no handler.
            s installHandler = com.ss.android.socialbase.downloader.downloader.h.hc(context).tt(appInfoManager.h());
            if (installHandler != null) {
                result = installHandler.d(userInteraction);
            }

            // The intent is returned only when nobody intercepted; the flag is written on every
            // non-null-URI path.
            intentResult[0] = result ? 1 : 0;
            return result ? null : intent;
        }
    }

    /**
     * Tries three sources in order: the task's sy provider, or, when there is none, the global
     * UriProvider. If these give nothing, it falls back to FileProvider with the given authority,
     * or to a plain file URI when the authority is empty. Exceptions from the first two are
     * swallowed, and a FileProvider failure is logged and yields null.
     */
    public static Uri getApkUri(int downloadId, sy fileProvider, Context context, String authority, File apkFile) {
        Uri uri = null;

        if (fileProvider != null) {
            try {
                uri = fileProvider.d(authority, apkFile.getAbsolutePath());
            } catch (Throwable ignored) {
            }
        } else {
            UriProvider uriProvider = OooO00o_2.OoooO00().OooO00o();
            if (uriProvider != null) {
                try {
                    uri = uriProvider.buildUri(downloadId, authority, apkFile.getAbsolutePath());
                } catch (Throwable ignored) {
                }
            }
        }

        // Also reached when a provider returned null without throwing.
        if (uri == null) {
            try {
                if (!TextUtils.isEmpty(authority)) {
                    uri = FileProvider.getUriForFile(context, authority, apkFile);
                } else {
                    uri = Uri.fromFile(apkFile);
                }
            } catch (Throwable throwable) {
                mq.d(throwable);
            }
        }

        return uri;
    }

    /**
     * Returns 1 if the global intent handler from OoooOo0() accepted the intent or startActivity
     * succeeded, else 0; a throwing handler falls through to startActivity instead of failing.
     */
    public static int startIntentSafely(Context context, Intent intent) {
        try {
            if (OooO00o_2.OoooO00().OoooOo0() != null && OooO00o_2.OoooO00().OoooOo0().d(intent)) {
                return 1;
            }
        } catch (Throwable ignored) {
        }

        try {
            context.startActivity(intent);
            return 1;
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Returns null for an empty directory or name or a missing file; otherwise it goes through
     * parsePackageInfo, so a cached result on the task is reused.
     */
    public static PackageInfo getApkPackageInfo(Context ctx, b appInfoManager, String savePath, String name) {
        if (!TextUtils.isEmpty(savePath) && !TextUtils.isEmpty(name)) {
            File fileSave = new File(savePath, name);
            if (!fileSave.exists()) {
                return null;
            } else {
                mq.c("AppDownloadUtils", "isApkInstalled apkFileSize：fileName:" + fileSave.getPath() + " apkFileSize" + fileSave.length());
                return parsePackageInfo(appInfoManager, fileSave);
            }
        } else {
            return null;
        }
    }

    /**
     * Without a task, it parses the file on every call. With a task, it reuses the PackageInfo
     * from ji() and otherwise stores the new parse through d(...), including a null result, so a
     * failed parse can be retried on the next call.
     */
    public static PackageInfo parsePackageInfo(b appInfoManager, File file) {
        if (appInfoManager == null) {
            Context context = com.ss.android.socialbase.downloader.downloader.b.tr();
            return OooOO0_2.OooO00o(context, file, getPackageInfoFlags());
        } else {
            PackageInfo packageInfo = appInfoManager.ji();
            if (packageInfo == null) {
                Context context = com.ss.android.socialbase.downloader.downloader.b.tr();
                packageInfo = OooOO0_2.OooO00o(context, file, getPackageInfoFlags());
                appInfoManager.d(packageInfo);
            }
            return packageInfo;
        }
    }

    /**
     * Always uses two decimals, e.g. 1536 bytes gives "1.5 KB".
     */
    public static String formatFileSize(long bytes) {
        return formatBytes(bytes, true);
    }

    /**
     * Picks the largest unit the value reaches, down to bytes; zero and negative values print "0
     * B". Unlike formatBytes, there is no space before the unit.
     */
    public static String formatFileSizeDecimal(long bytes) {
        long[] sizes = {1024L * 1024 * 1024 * 1024, 1024L * 1024 * 1024, 1024L * 1024, 1024L, 1L};
        String[] units = {"TB", "GB", "MB", "KB", "B"};

        if (bytes < 1L) {
            return "0 " + units[units.length - 1];
        }

        // Divisors run from largest to smallest, so the first match is the biggest unit not
        // exceeding the value; the final divisor of 1 matches any positive count.
        for (int i = 0; i < sizes.length; i++) {
            if (bytes >= sizes[i]) {
                return formatSizeShort(bytes, sizes[i], units[i]);
            }
        }

        return null;
    }

    /**
     * Same unit choice as formatFileSizeDecimal, with a space before the unit; useUnits controls
     * whether KB, MB and B get decimals.
     */
    public static String formatBytes(long bytes, boolean useUnits) {
        long[] sizes = {1024L * 1024 * 1024 * 1024, 1024L * 1024 * 1024, 1024L * 1024, 1024L, 1L};
        String[] units = {"TB", "GB", "MB", "KB", "B"};

        if (bytes < 1L) {
            return "0 " + units[units.length - 1];
        }

        for (int i = 0; i < sizes.length; i++) {
            if (bytes >= sizes[i]) {
                return formatSizeWithUnit(bytes, sizes[i], units[i], useUnits);
            }
        }

        return null;
    }

    /**
     * Megabytes are rounded to whole numbers, for example 5,452,595 bytes gives about 5.2 and
     * prints "5MB", while other units keep up to two decimals.
     */
    private static String formatSizeShort(long bytes, long divisor, String unit) {
        double size = (double) bytes;
        if (divisor > 1L) {
            size = size / (double) divisor;
        }

        if ("MB".equals(unit)) {
            return new DecimalFormat("#").format(size) + unit;
        } else {
            return new DecimalFormat("#.##").format(size) + unit;
        }
    }

    /**
     * GB and TB always keep up to two decimals. With useUnits false, smaller units are rounded to
     * whole numbers, e.g. 1,572,864 bytes prints "2 MB" instead of "1.5 MB".
     */
    private static String formatSizeWithUnit(long bytes, long divisor, String unit, boolean useUnits) {
        double size = (double) bytes;
        if (divisor > 1L) {
            size = size / (double) divisor;
        }

        if (!useUnits && !"GB".equals(unit) && !"TB".equals(unit)) {
            return new DecimalFormat("#").format(size) + " " + unit;
        } else {
            return new DecimalFormat("#.##").format(size) + " " + unit;
        }
    }

    /**
     * Builds a relative directory name from the dir_name value of the download_dir object. A
     * leading "/" is dropped, then appName is either substituted into a "%s" placeholder or
     * appended. For example, "/apps/" with appName "Foo" gives "apps/Foo", and "%s_dir" gives
     * "Foo_dir". Missing settings or object give "", and an empty dir_name is returned as it
     * stands.
     */
    public static String getDownloadDir(String appName, d downloadSettings) {
        if (downloadSettings != null) {
            JSONObject downloadDirObj = downloadSettings.c("download_dir");
            if (downloadDirObj != null) {
                String dirName = downloadDirObj.optString("dir_name");
                if (!TextUtils.isEmpty(dirName) && dirName.startsWith("/")) {
                    dirName = dirName.substring(1);
                }

                if (TextUtils.isEmpty(dirName)) {
                    return dirName;
                } else {
                    // If String.format throws on a malformed pattern, dirName keeps the
                    // unformatted text.
                    if (!dirName.contains("%s")) {
                        dirName = dirName + appName;
                    } else {
                        try {
                            dirName = String.format(dirName, appName);
                        } catch (Throwable ignored) {
                        }
                    }

                    // Keeps the last 255 characters, so the part that carries appName survives
                    // when the name is too long.
                    if (dirName.length() > 255) {
                        dirName = dirName.substring(dirName.length() - 255);
                    }

                    return dirName;
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Maps install status to a result code: 0 gives 0, -2 gives 2, 1 gives 4, and 11 or any status
     * for which an.hc is true gives 1. Any other status gives 3 when an.d is true, else 0.
     */
    public static int getInstallStatusCode(int installStatus) {
        if (installStatus == 0) {
            return 0;
        } else if (installStatus == -2) {
            return 2;
        } else if (installStatus == 1) {
            return 4;
        } else if (!an.hc(installStatus) && installStatus != 11) {
            return an.d(installStatus) ? 3 : 0;
        } else {
            return 1;
        }
    }

    /**
     * Every package lookup and APK parse in this class uses this value, so switching it changes
     * both sides of each version comparison together.
     */
    public static int getPackageInfoFlags() {
        return OooO00o_2.OoooO00().Oooo00O() ? 16384 : 0;
    }

    /**
     * Gives null for empty or malformed text instead of throwing, so enqueueDownloadTask can pass
     * the result straight to the builder.
     */
    private static JSONObject parseJsonObject(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONObject(json);
            } catch (Throwable e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Picks the file name from the URL's last path segment or from fileName, with "default.apk" as
     * the last resort, and rejects any segment containing "..". appendSuffix decides which source
     * wins. Either way, ".apk" is appended for the APK MIME type, e.g. a last segment "game" gives
     * "game.apk". An empty URL gives "" at once.
     */
    public static String getApkFileName(String downloadUrl, String fileName, String mimeType, boolean appendSuffix) {
        String apkFileName = "";
        if (TextUtils.isEmpty(downloadUrl)) {
            return apkFileName;
        } else {
            Uri uri = Uri.parse(downloadUrl);

            // Here an explicit fileName takes priority over the URL segment.
            if (appendSuffix) {
                if (TextUtils.isEmpty(fileName)) {
                    if (!TextUtils.isEmpty(uri.getLastPathSegment()) && !uri.getLastPathSegment().contains("..")) {
                        apkFileName = uri.getLastPathSegment();
                    } else {
                        apkFileName = "default.apk";
                    }
                } else {
                    apkFileName = fileName;
                }
            } else {
                // Here the URL segment takes priority and fileName is used only when the segment
                // is empty or rejected.
                String lastSegment = "";
                if (!TextUtils.isEmpty(uri.getLastPathSegment()) && !uri.getLastPathSegment().contains("..")) {
                    lastSegment = uri.getLastPathSegment();
                }

                if (!TextUtils.isEmpty(lastSegment)) {
                    apkFileName = lastSegment;
                } else if (TextUtils.isEmpty(fileName)) {
                    apkFileName = "default.apk";
                } else {
                    apkFileName = fileName;
                }
            }

            if (isApkMimeType(mimeType) && !apkFileName.endsWith(".apk")) {
                apkFileName = apkFileName + ".apk";
            }

            return apkFileName;
        }
    }

    /**
     * Skips activities that are already finishing and logs anything finish throws.
     */
    public static void finishActivitySafely(Activity activity) {
        try {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } catch (Exception e) {
            mq.d(e);
        }
    }

    /**
     * True only when the notification title color resource equals the text color in the title
     * style; a null context or any resource error gives false.
     */
    public static boolean isDefaultThemeColor(Context context) {
        if (context == null) {
            return false;
        } else {
            TypedArray typedArrayCurrentTheme = null;

            boolean isDefault;
            try {
                int titleColor = context.getResources().getColor(
                        NotificationResourceIds.getNotificationTitleColorId());
                // Index 0 of the typed array is the text color read below; the text size attribute
                // is requested but not compared.
                int[] attrs = new int[]{NotificationResourceIds.getTextColorId(), NotificationResourceIds.getTextSizeId()};
                typedArrayCurrentTheme = context.obtainStyledAttributes(NotificationResourceIds.getStyleTitleId(), attrs);
                if (titleColor != typedArrayCurrentTheme.getColor(0, 0)) {
                    return false;
                }

                isDefault = true;
            } catch (Throwable e) {
                return false;
            } finally {
                // The array is recycled even on the early false return above.
                if (typedArrayCurrentTheme != null) {
                    try {
                        typedArrayCurrentTheme.recycle();
                    } catch (Throwable ignored) {
                    }
                }
            }

            return isDefault;
        }
    }

    /**
     * True when bind_app is true or auto_install_with_notification is explicitly false; for
     * example, {"auto_install_with_notification":false} gives true. Empty or malformed JSON gives
     * false.
     */
    public static boolean shouldSkipInstallNotification(String extraJson) {
        if (TextUtils.isEmpty(extraJson)) {
            return false;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(extraJson);
                return jsonObject.optBoolean("bind_app", false) ||
                        !jsonObject.optBoolean("auto_install_with_notification", true);
            } catch (JSONException e) {
                mq.d(e);
                return false;
            }
        }
    }

    /**
     * Reads only bind_app, defaulting to false; parse errors are logged and give false.
     */
    public static boolean isBindAppJson(String extraJson) {
        if (TextUtils.isEmpty(extraJson)) {
            return false;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(extraJson);
                return jsonObject.optBoolean("bind_app", false);
            } catch (JSONException e) {
                mq.d(e);
                return false;
            }
        }
    }

    /**
     * With no TaskCallback configured, installs right away. Otherwise, the install runs when the
     * callback calls onComplete, and the value returned is whatever installResult holds when
     * onTaskResult returns.
     */
    public static int installApkAsync(final Context context, final int downloadId, final boolean userInteraction) {
        TaskCallback eventListener = OooO00o_2.OoooO00().Oooo000();
        if (eventListener == null) {
            return startInstallTask(context, downloadId, userInteraction);
        } else {
            final b appInfoManager = h.hc(context).gb(downloadId);
            // stays 1 unless the callback runs before returning
            installResult = 1;
            eventListener.onTaskResult(appInfoManager, new CompletionCallback() {
                @Override
                public void onComplete() {
                    installResult = startInstallTask(context, downloadId, userInteraction);
                }
            });
            return installResult;
        }
    }

    /**
     * May first act on the notification through hc.d().an(downloadId) when notification_opt_2 is
     * 1. It finishes any pending activity from OooO0O0_2, then routes to the install queue when
     * install_queue_enable is 1, or straight to installApkInBackground.
     */
    private static int startInstallTask(Context context, int downloadId, boolean userInteraction) {
        int notificationOpt = d.d(downloadId).hc("notification_opt_2");
        if (notificationOpt == 1) {
            hc.d().an(downloadId);
        }

        Activity pendingActivity = OooO0O0_2.OooO0oo().OooOOO0();
        finishActivitySafely(pendingActivity);
        boolean enableInstallQueue = d.d(downloadId).d("install_queue_enable", 0) == 1;
        return enableInstallQueue ? OooO0O0_2.OooO0oo().OooO0o0(context, downloadId, userInteraction) : installApkInBackground(context, downloadId, userInteraction);
    }

    /**
     * Needs a task with the APK MIME type and an existing file built from mk() and gb(). Otherwise
     * it reports and returns 2. When it does start, it returns 1 right away, before installApkFile
     * has run; the real code is only reported later.
     */
    public static int installApkInBackground(final Context context, final int downloadId, final boolean userInteraction) {
        final b appInfoManager = h.hc(context).gb(downloadId);
        if (appInfoManager != null &&
                "application/vnd.android.package-archive".equals(appInfoManager.hg()) &&
                !TextUtils.isEmpty(appInfoManager.mk()) &&
                !TextUtils.isEmpty(appInfoManager.gb())) {
            final File apkFile = new File(appInfoManager.mk(), appInfoManager.gb());
            if (apkFile.exists()) {
                // The Runnable calls OoooO0() before installing, and notifies the OoooOoO()
                // listener only when installApkFile returned 1.
                com.ss.android.socialbase.downloader.downloader.b.hc(new Runnable() {
                    @Override
                    public void run() {
                        OooO00o_2.OoooO00().OoooO0();
                        int resultCode = installApkFile(context, downloadId, userInteraction, appInfoManager, apkFile);
                        if (resultCode == 1 && OooO00o_2.OoooO00().OoooOoO() != null) {
                            OooO00o_2.OoooO00().OoooOoO().d(appInfoManager, null);
                        }

                        reportInstallResult(appInfoManager, userInteraction, resultCode);
                    }
                });
                // 1 here means the work was handed off, not that installation started.
                return 1;
            } else {
                // A missing file is reported with the same code 2 as an invalid task.
                reportInstallResult(appInfoManager, userInteraction, 2);
                return 2;
            }
        } else {
            reportInstallResult(appInfoManager, userInteraction, 2);
            return 2;
        }
    }

    /**
     * Sends an install_view_result event for the task; a null task sends nothing. Any JSON error
     * is logged, and the event is still sent with whatever fields were added.
     */
    private static void reportInstallResult(b appInfoManager, boolean userInteraction, int installResult) {
        if (appInfoManager == null) {
            return;
        }

        JSONObject extraJson = new JSONObject();

        try {
            // by_user is 1 for user-started installs and 2 otherwise; view_result carries the code
            // from installApkFile or 2.
            extraJson.put("by_user", userInteraction ? 1 : 2);
            extraJson.put("view_result", installResult);
            extraJson.put("real_package_name", appInfoManager.z());
        } catch (Exception e) {
            mq.d(e);
        }

        com.ss.android.socialbase.downloader.downloader.b.y().d(appInfoManager.h(), "install_view_result", extraJson);
    }

    /**
     * NotificationChannel exists only from API 26, so callers must check the SDK level before
     * calling.
     */
    @TargetApi(26)
    public static String createNotificationChannelId(@NonNull Context context) {
        try {
            // The channel is created and registered only once; later calls skip straight to
            // returning the id.
            if (notificationChannel == null) {
                String channelId = "111111";
                String channelName = "channel_appdownloader";
                notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setSound(null, null);
                notificationChannel.setShowBadge(false);
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(notificationChannel);
            }
        } catch (Throwable e) {
            mq.d(e);
        }

        // The same id is returned even if creation failed, so callers always get a usable string.
        return "111111";
    }

    /**
     * Delegates to an.u() without changes.
     */
    public static String getDownloadRootDir() {
        return com.ss.android.socialbase.downloader.e.an.u();
    }

    /**
     * Rebuilds a download request from the fields stored on the task and passes it to OooO0o.
     * Overwrite is forced when isNewTaskId is true, forced download is always on, resume follows
     * showContinueDialog, and extra JSON that cannot be parsed becomes null.
     */
    public static void enqueueDownloadTask(b appInfoManager, boolean showContinueDialog, boolean isNewTaskId) {
        DownloadTaskBuilder builder = new DownloadTaskBuilder(com.ss.android.socialbase.downloader.downloader.b.tr(), appInfoManager.tc())
                .setFileName(appInfoManager.tt())
                .setTitle(appInfoManager.gb())
                .setUrl(appInfoManager.mk())
                .setAutoOpen(appInfoManager.ox())
                .setAutoRetry(appInfoManager.p())
                .setOverwrite(appInfoManager.np() || isNewTaskId)
                .setAppName(appInfoManager.s())
                .setMimeType(appInfoManager.hg())
                .setThreadInfos(appInfoManager.mt())
                .setForceDownload(true)
                .setMaxThreads(appInfoManager.hv())
                .setRetryCount(appInfoManager.bc())
                .setBackupUrls(appInfoManager.uq())
                .setRefreshIntervalMs(appInfoManager.vs())
                .setThreadCount(appInfoManager.dr())
                .setResumeEnabled(showContinueDialog)
                .setMultiThread(appInfoManager.gu())
                .setSavePath(appInfoManager.us())
                .setEtag(appInfoManager.fs())
                .setTotalBytes(appInfoManager.ba())
                .setResumeSupported(appInfoManager.e())
                .setSliceEnabled(appInfoManager.qy())
                .setCacheEnabled(appInfoManager.nf())
                .setEnqueueType(appInfoManager.yo())
                .setAllowMobile(appInfoManager.fv())
                .setShowProgress(appInfoManager.fy())
                .setSkipVerify(appInfoManager.ho())
                .setMd5(appInfoManager.ic())
                .setExtra(parseJsonObject(appInfoManager.ru()))
                .setCookie(appInfoManager.lv())
                .setPriority(appInfoManager.zg())
                .setContinueOnFail(appInfoManager.hr());
        // The builder is handed off fully configured; this method neither returns nor checks the
        // enqueue result.
        OooO00o_2.OoooO00().OooO0o(builder);
    }
}

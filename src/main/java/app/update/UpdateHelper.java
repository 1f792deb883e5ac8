/*
 * Runs the app self-update: update asks the server for version info, the answer arrives in onData
 * (or is handed over through onVersionInfo), and run then works on a new thread. It compares the
 * server build with the installed app and with any APK already downloaded. A fresh download
 * deletes the old APK and its record, fetches the file to the cache path, checks its MD5, saves
 * the record and signals install. Outcomes go out on the default EventBus as EventMessage codes: 1
 * progress fraction, 2 verified download, 3 error, 4 left for the user to download, 5 ready to
 * install.
 */
package app.update;

import android.util.Log;

import com.galvivo.base.BaseApplication;
import com.galvivo.exception.UpdateException;
import com.galvivo.net.resp.VersionInfoResp;

import java.io.File;
import java.net.URLEncoder;

import app.common.AppContext;
import app.common.AppGlobals;

import app.download3.FileDownloader;

import app.filter.AppInfoUtils;

import app.network.ApiResponse;
import app.network.ApiServiceBuilder;
import app.network.BaseSubscriber;
import app.network.HttpUtils;
import app.network.RxTransformers;

import app.log2.Logger;

import com.galvivo.request.utils.SecurityKeyUtils;

import app.url.FileUtils;

import org.greenrobot.eventbus.EventBus;

public class UpdateHelper extends BaseSubscriber<ApiResponse<VersionInfoResp>> implements FileDownloader.DownloadListener, Runnable {
    private static UpdateHelper instance;
    /**
     * Set by update and cleared when a check finishes, is rejected or fails; while it is set,
     * further update calls return at once.
     */
    private boolean updating = false;
    private VersionInfoResp versionInfo;
    private String TAG = "UpdateHelper";
    /**
     * True for user-started checks; lets handleUpdate download even though isWifiEnabled reports
     * false.
     */
    private boolean manual = false;

    /**
     * Returns early when no record is saved, so the APK file is deleted only together with an
     * existing record.
     */
    private void deleteApk() {
        // 未下载过任何版本
        LocalVersionInfo info = LocalVersionInfo.load();
        if (info == null)
            return;
        // 清除apk文件
        FileUtils.deleteFile(new File(LocalVersionInfo.getApkPath()));
        // 清除配置信息
        LocalVersionInfo.clear();
        Logger.d(TAG, "deleteApkInfo");
    }

    private boolean verifyApkMd5(VersionInfoResp resp) {
        Logger.d(TAG, "checkApkMd5");
        String localMd5 = SecurityKeyUtils.getFileMd5(LocalVersionInfo.getApkPath());
        // Compares the server hash with the hash of the file at the APK path; only an exact string
        // match counts as a valid download.
        return resp.getMd5().equals(localMd5);
    }

    private boolean isLocalOutdated(VersionInfoResp resp) {
        Logger.d(TAG, "checkLocalVersion");

        LocalVersionInfo info = LocalVersionInfo.load();
        // A missing record counts as outdated. The parse cannot throw here because run calls this
        // only after isServerNewer has parsed the same string.
        if (info == null || info.getVerCode() < Long.parseLong(resp.getVerCode()))
            return true;
        return false;
    }

    /**
     * Example: server code "120" against installed 110 returns true; a code that is not a number
     * is caught and returns false, so run does nothing more.
     */
    private boolean isServerNewer(VersionInfoResp resp) {
        Logger.d(TAG, "checkServerVersion");
        Logger.d(TAG, resp);
        try {
            long serverCode = Long.parseLong(resp.getVerCode());
            long versionCode = AppInfoUtils.getAppVersionCode(AppContext.context);
            Log.e(TAG, "code=" + serverCode);
            Log.e(TAG, "VERSION_CODE=" + versionCode);
            if (serverCode > versionCode)
                return true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void handleUpdate(final VersionInfoResp versionInfo) {
        deleteApk();
        // isWifiEnabled returns false, so only manual checks download here; automatic ones post
        // code 4 instead.
        if (isWifiEnabled() || manual) {
            // downloadApk returns true once FileDownloader.download returns without throwing; the
            // MD5 check then reads the file at the APK path.
            if (downloadApk(versionInfo)) {
                if (verifyApkMd5(versionInfo)) {
                    EventBus.getDefault().post(new EventMessage(2,
                            UpdateHelper.this.versionInfo));
                    // The record is saved only after the hash matches, which lets a later run skip
                    // the download through isLocalOutdated and verifyApkMd5.
                    saveApkInfo(versionInfo);
                    notifyInstall();
                } else {
                    handleError(new UpdateException(UpdateException.Error.Md5_error));
                }
            } else {
                handleError(new UpdateException(UpdateException.Error.Download_error));
            }
        } else {
            // download manually
            updating = false;
            EventBus.getDefault().post(new EventMessage(4,
                    UpdateHelper.this.versionInfo));
        }
    }

    /**
     * Any exception is reported through handleError and turns into a false result.
     */
    private boolean downloadApk(VersionInfoResp resp) {
        Logger.d(TAG, "downloading apk");
        try {
            final String url = HttpUtils.resolveH5Url(resp.getDownloadUrl());
            FileDownloader.getInstance(AppContext.context).download(url,
                    LocalVersionInfo.getApkPath(), this);
            return true;
        } catch (Exception e) {
            handleError(e);
        }
        return false;
    }

    /**
     * Lazily created singleton that uses a double-checked lock on the class.
     */
    public static UpdateHelper getInstance() {
        if (instance == null) {
            synchronized (UpdateHelper.class) {
                if (instance == null) {
                    instance = new UpdateHelper();
                }
            }
        }
        return instance;
    }

    private void notifyInstall() {
        Logger.d(TAG, "notifyInstall");
        updating = false;
        EventBus.getDefault().post(new EventMessage(5,
                UpdateHelper.this.versionInfo));
    }

    private boolean isWifiEnabled() {
        Logger.d(TAG, "isWifiEnabled");
        return false;
    }

    private void saveApkInfo(VersionInfoResp info) {
        Logger.d(TAG, "saveApkInfo");
        LocalVersionInfo local = LocalVersionInfo.load();
        // Reuses the existing record when there is one, otherwise starts a new one, then
        // overwrites all three fields.
        if (local == null) {
            local = new LocalVersionInfo();
        }
        local.setMd5(info.getMd5());
        local.setVerCode(Long.parseLong(info.getVerCode()));
        local.setVerName(info.getVerName());
        local.save();
    }

    @Override
    public void onProgress(String key, long progress, long max) {
        // Example: 512 of 2048 bytes logs 25% and posts code 1 with 0.25f; both use floating-point
        // division, so small ratios are not truncated to zero.
        Logger.d(TAG, "download percent:" + (int) (progress * 100f / max) + "%");
        EventBus.getDefault().post(new EventMessage(1, (float) progress / max));
    }

    @Override
    public boolean shouldSkip(String key, boolean finish) {
        return false;
    }

    @Override
    public boolean handleThrowable(Throwable throwable) {
        // Reports the failure through handleError, which deletes any saved APK, posts code 3 and
        // clears updating.
        super.handleThrowable(throwable);
        handleError(throwable);
        return true;
    }

    @Override
    public void onData(ApiResponse<VersionInfoResp> apiResponse) {
        // A disabled version ends the check here; otherwise, when the application is a
        // BaseApplication, its shouldUpdate decides whether run starts on a new thread.
        versionInfo = apiResponse.getData();
        if (!versionInfo.isEnable()) {
            updating = false;
            return;
        }
        if (AppContext.getApplication() != null && AppContext.getApplication() instanceof BaseApplication) {
            if (((BaseApplication) AppContext.getApplication()).shouldUpdate(versionInfo)) {
                new Thread(this).start();
            } else {
                updating = false;
            }
        } else {
            new Thread(this).start();
        }
    }

    /**
     * Clears the saved APK and record before posting code 3 with the throwable as payload, so the
     * next check starts with a fresh download.
     */
    public void handleError(Throwable e) {
        Logger.d(TAG, e.getMessage());
        deleteApk();
        EventBus.getDefault().post(new EventMessage(3, e));
        updating = false;
    }

    /**
     * Takes version info supplied from outside, marks the check as manual so a download happens,
     * and leaves the updating flag untouched.
     */
    public void onVersionInfo(VersionInfoResp info) {
        versionInfo = info;
        manual = true;
        if (!info.isEnable()) {
            return;
        }
        if (AppContext.getApplication() != null && AppContext.getApplication() instanceof BaseApplication) {
            if (((BaseApplication) AppContext.getApplication()).shouldUpdate(versionInfo)) {
                new Thread(this).start();
            }
        } else {
            new Thread(this).start();
        }
    }

    @Override
    public void run() {
        if (versionInfo == null) {
            return;
        }
        // Example: server 120, app 110. A saved record below 120, or none, triggers a fresh
        // download; a saved 120 whose file hash still matches goes straight to the install notice;
        // a mismatched hash downloads again.
        if (isServerNewer(versionInfo)) {
            if (isLocalOutdated(versionInfo)) {
                handleUpdate(versionInfo);
            } else if (verifyApkMd5(versionInfo)) {
                notifyInstall();
            } else {
                handleUpdate(versionInfo);
            }
        }
        // Cleared in every case so a later update call can start, including when the server build
        // is not newer.
        updating = false;
    }

    /**
     * manual is stored before the busy check, so a call made while a check is running still
     * changes whether that check downloads.
     */
    public void update(boolean manual) {
        this.manual = manual;
        if (updating) {
            Logger.d(TAG, "update service is running…");
            return;
        }
        updating = true;
        String agent = URLEncoder.encode(AppInfoUtils.getUserAgent(AppContext.context));
        String token = AppGlobals.userToken;
        String deviceId = "" + AppInfoUtils.getDeviceId(AppContext.context);
        // Network work runs on the IO scheduler with results switched to the main thread through
        // ioToMain, and the response is delivered to this subscriber.
        ApiServiceBuilder.buildDefault().checkVersion(agent, token, deviceId).compose(RxTransformers.ioToMain).subscribe(this);
    }
}

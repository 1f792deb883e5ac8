/*
 * Reads download-related switches and numbers from two sources. One is a per-download settings
 * object of type d, looked up by download id or resolved from a model. The other is the global
 * JSON config from AppContextProvider. Most flags are numbers compared with 1, and each settings
 * key is passed together with a fallback value. resolveSettings picks the settings source for a
 * model. The market-install switches are on when either the global config or the model's settings
 * set them to 1.
 */
package app.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.socialbase.downloader.uo.d;

import app.base2.AppContextProvider;

import app.download.api.ConfigEntry;
import app.download.api.NativeDownloadModel;
import app.download.model.DownloadTask2;

import org.json.JSONObject;

public class DownloadSettings {

    // 是否清理已获取的 APK
    public static boolean isFetchApkCleanEnabled(int downloadId) {
        // Any value other than exactly 1, including the fallback 0, reads as disabled.
        d settings = d.d(downloadId);
        long isClean = settings.d("clean_fetch_apk_switch", 0L);
        return isClean == 1;
    }

    // 获取安装广播接收器保留时间（秒）
    public static int getInstallKeepReceiverTime(NativeDownloadModel downloadId) {
        // Goes through resolveSettings, so a null model reads from the global settings object
        // d.b() with 60 as the fallback.
        return resolveSettings(downloadId).d("app_install_keep_receiver_time_s", 60);
    }

    public static boolean isCleanSpaceEnabled(int downloadId) {
        d settings = d.d(downloadId);
        return settings.d("clean_space_switch", 0) == 1;
    }

    public static int getExternalStoragePathTypeFor(@NonNull DownloadTask2 task) {
        // The settings come from the task's extra JSON, which is merged with the global config
        // when the task has overwrite set.
        d settings = resolveExtraSettings(task);
        return getExternalStoragePathType(settings);
    }

    public static long getCleanFetchApkHeadTimeout(int downloadId) {
       return d.d(downloadId)
                .d("clean_fetch_apk_head_time_out", 800L);
    }

    public static boolean isFixNotificationAnr() {
        // Reads only the global settings object, not any per-download settings.
        if (d.b().d("fix_notification_anr")) {
            return true;
        }
        return false;
    }

    public static boolean isPauseReserveOnWifi(ConfigEntry nativeDownloadModel) {
        // Both the setting and the model's isRequired must hold, and the setting is evaluated
        // first.
        return resolveSettings(nativeDownloadModel)
                .d("pause_reserve_on_wifi", 0) == 1 && nativeDownloadModel.isRequired();
    }

    public static boolean isCleanSpaceBeforeDownload(int downloadId) {
        d settings = d.d(downloadId);
        return settings.d("clean_space_before_download_switch", 0L) == 1;
    }

    @Nullable
    public static JSONObject getAdObject() {
        // Returns null when the config has no "ad" key or its value is not a JSON object.
        return AppContextProvider.getConfig().optJSONObject("ad");
    }

    public static boolean isCleanAppCacheDir(final int downloadId) {
        d settings = d.d(downloadId);
        return settings.d("clean_app_cache_dir",  0) == 1;
    }

    // 获取安装检测间隔
    public static int getDetectIntervalMs(NativeDownloadModel downloadId) {
        d settings = resolveSettings(downloadId);

        return settings
                .d("ttdownloader_app_install_detect_interval_ms", 20000);
    }

    // 获取安装检测的时间戳
    public static long getDetectSumTimestamp(NativeDownloadModel downloadId) {
        d settings = resolveSettings(downloadId);
        return settings.d("ttdownloader_app_install_detect_sum_timestamp", 600000L);
    }

    public static boolean isStartInstallAgain() {
        // optInt yields 0 for a missing key, so an absent flag reads as disabled.
        return AppContextProvider.getConfig().optInt("is_enable_start_install_again") == 1;
    }

    public static boolean isCancelPauseWifiRetain(ConfigEntry nativeDownloadModel) {
        return resolveSettings(nativeDownloadModel)
                .d("cancel_pause_optimise_wifi_retain_switch", 0) == 1 && nativeDownloadModel.isRequired();
    }

    public static boolean isMarketInstallFinishOptEnabled(NativeDownloadModel downloadId) {
        // A global value of 1 short-circuits the check, so the per-model settings are consulted
        // only when the global value is 0 or missing.
        int rawConfig = AppContextProvider.getConfig().optInt("market_install_finish_opt_switch", 0);
        if (rawConfig == 1) {
            return true;
        }
        d settings = resolveSettings(downloadId);

        return settings.d("market_install_finish_opt_switch", 0) == 1;
    }

    public static long getStartInstallInterval() {
        JSONObject config = AppContextProvider.getConfig();

        // A missing or zero value falls back to 300000. For example, a config value of 120000 is
        // returned as is, while 0 gives 300000. The key is read twice.
        return config.optLong("start_install_interval") == 0 ? 300000 : config.optLong("start_install_interval");
    }

    public static long getNextInstallMinInterval() {
        JSONObject config = AppContextProvider.getConfig();
        // The same zero-or-missing fallback applies here, with a default of 10000.
        return config.optLong("next_install_min_interval") == 0 ? 10000 : config.optLong("next_install_min_interval");
    }

    // 获取最小安装大小
    public static double getCleanMinInstallSize(int downloadId) {
        d settings = d.d(downloadId);

        return settings.d("clean_min_install_size", 0.0);
    }

    // 获取存储最小大小
    public static long getStorageMinSize(int downloadId) {
        d settings = d.d(downloadId);
        return settings.d("storage_min_size", 0L);
    }

    // 获取外部存储路径类型
    public static int getExternalStoragePathType(@NonNull d settings) {
        return settings.d("external_storage_permission_path_type", 0);
    }

    public static boolean isKllkNeedRenameApk(d settings) {
        // A null settings object counts as off instead of failing.
        return settings != null && settings
                .d("kllk_need_rename_apk", 0) == 1;
    }

    public static boolean isMarketInstallBroadcastOptEnabled(NativeDownloadModel downloadId) {
        int rawConfig = AppContextProvider.getConfig().optInt("market_install_finish_opt_broadcast", 0);
        if (rawConfig == 1) {
            return true;
        }
        d settings = resolveSettings(downloadId);
        return settings.d("market_install_finish_opt_broadcast", 0) == 1;
    }

    public static boolean isMarketPollingThreadOptEnabled(NativeDownloadModel downloadId) {
        int rawConfig = AppContextProvider.getConfig().optInt("market_install_finish_opt_polling_thread", 0);
        if (rawConfig == 1) {
            return true;
        }
        d settings = resolveSettings(downloadId);
        return settings.d("market_install_finish_opt_polling_thread", 0) == 1;
    }

    public static int getDetectCount(NativeDownloadModel key) {
        return resolveSettings(key).d("ttdownloader_app_install_detect_count", 15);
    }

    // 获取扩展对象
    public static JSONObject getExtraObject(DownloadTask2 key) {
        // A null task yields null, which resolveExtraSettings then passes straight to d.d.
        if (key == null) {
            return null;
        }
        // With overwrite set, the global config and the task params are combined by
        // AppLinkUtils.mergeJson; otherwise only the task params are used.
        if (key.isOverwrite()) {
            return AppLinkUtils.mergeJson(AppContextProvider.getConfig(), key.getParams());
        }
        return key.getParams();
    }

    @NonNull
    public static d resolveSettings(ConfigEntry nativeDownloadModel) {
        // Sources are tried in a fixed order: a null model, then a non-zero count as an id, then
        // isLocked with the ad object, then the model data, and finally the global settings. For
        // example, a model with count 5 that is also locked resolves to d.d(5), and its ad object
        // is never consulted.
        if (nativeDownloadModel == null) {
            return d.b();
        }
        if (nativeDownloadModel.getCount() != 0) {
            return d.d(nativeDownloadModel.getCount());
        } else if (nativeDownloadModel.isLocked()) {
            return d.d(getAdObject());
        } else if (nativeDownloadModel.getData() != null) {
            return d.d(nativeDownloadModel.getData());
        }
        return d.b();
    }

    @NonNull
    public static d resolveExtraSettings(DownloadTask2 key) {
        return d.d(getExtraObject(key));
    }

}

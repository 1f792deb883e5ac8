/*
 * Describes a download task: its URL and backup URLs, file name and paths, headers, checksum,
 * segment and retry settings, state flags and progress, plus calls that restart, cancel or stop
 * it.
 */
package app.download.model;

import com.ss.android.socialbase.downloader.c.sy;

import java.util.List;
import java.util.Map;

import app.download.event.ActionInfo;
import app.download.event.DownloadRecord;

import org.json.JSONObject;

// 下载任务
public interface DownloadTask2 {
    boolean isOverwrite();

    boolean isDownloading();

    boolean isRunning();

    String getVersion();

    String getName();

    String getAppName();

    String getDownloadUrl();

    String getFileName();

    boolean isPending();

    /**
     * Returns a DownloadTask2 so calls can chain; whether that is the same object depends on the
     * implementation.
     */
    DownloadTask2 withUrl(String url);

    ActionInfo getActionInfo();

    long getDownloadId();

    boolean isSilent();

    String getPackageName();

    String getNotificationTitle();

    int getStatus();

    boolean isAd();

    void restart();

    void cancel();

    DownloadRecord getDownloadRecord();

    int getProgress();

    long getCurrentBytes();

    long getTotalBytes();

    List<String> getBackupUrls();

    Map<String, String> getHeaders();

    boolean isSegmented() ;

    String getEventTag();

    void stop();

    String getMd5();

    int getSegmentCount();

    sy getDownloadSettings();

    String getTargetPath();

    String getCachePath();

    JSONObject getExtras();

    String getFilePath();

    JSONObject getParams();

    String getReferrer();

    boolean isSupportResume();

    boolean isWifiOnly();

    boolean isSupportRange();

    boolean isChunked();

    int getRetryCount();

    List<String> getWhitelist();

}

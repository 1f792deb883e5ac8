/*
 * Plain record of one download's ids, names and log data that round-trips through JSON. toJson
 * writes each field under "m" plus its capitalised name, and fromJson reads the same keys back, so
 * the two methods must change together.
 */
package app.ad.download;

import com.bytedance.sdk.component.utils.mq;

import app.helper.AppLinkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadInfoSnapshot {
    public long downloadId;
    public long adId;
    public long extValue;
    public String packageName;
    public String appName;
    public String logExtra;
    public String fileName;
    /**
     * Volatile so a timestamp set on one thread is visible to others without locking; the other
     * fields have no such guarantee.
     */
    public volatile long timestamp;

    public DownloadInfoSnapshot(long downloadId, long adId, long extValue, String packageName, String appName, String logExtra, String fileName) {
        this.downloadId = downloadId;
        this.adId = adId;
        this.extValue = extValue;
        this.packageName = packageName;
        this.appName = appName;
        this.logExtra = logExtra;
        this.fileName = fileName;
    }

    public DownloadInfoSnapshot() {
    }

    /**
     * Returns null for null input or when reading any field throws. Keys absent from the JSON
     * leave strings as optString's empty string rather than null.
     */
    public static DownloadInfoSnapshot fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        DownloadInfoSnapshot info = new DownloadInfoSnapshot();

        try {
            info.downloadId = AppLinkUtils.optLong(jsonObject, "mDownloadId");
            info.adId = AppLinkUtils.optLong(jsonObject, "mAdId");
            info.extValue = AppLinkUtils.optLong(jsonObject, "mExtValue");
            info.packageName = jsonObject.optString("mPackageName");
            info.appName = jsonObject.optString("mAppName");
            info.logExtra = jsonObject.optString("mLogExtra");
            info.fileName = jsonObject.optString("mFileName");
            info.timestamp = AppLinkUtils.optLong(jsonObject, "mTimeStamp");
            return info;
        } catch (Exception e) {
            mq.d(e);
        }

        return null;
    }

    /**
     * Never returns null: a JSONException from put is caught and the partly filled object is still
     * returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("mDownloadId", downloadId);
            jsonObject.put("mAdId", adId);
            jsonObject.put("mExtValue", extValue);
            jsonObject.put("mPackageName", packageName);
            jsonObject.put("mAppName", appName);
            jsonObject.put("mLogExtra", logExtra);
            jsonObject.put("mFileName", fileName);
            jsonObject.put("mTimeStamp", timestamp);
        } catch (JSONException e) {
            mq.d(e);
        }

        return jsonObject;
    }
}

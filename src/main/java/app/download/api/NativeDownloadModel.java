/*
 * Holds the state of one download task and converts it three ways. The public constructors copy
 * values out of a DownloadTask2, a TaskInfo and a DownloadStatus. toJson and fromJson save and
 * restore the model as a flat JSONObject. buildAdInfo, buildDownloadConfig and buildEventInfo
 * rebuild objects of those three kinds, and the interface getters return them. Three public
 * AtomicBoolean flags can be shared across threads without the instance lock, and two counters are
 * incremented under it. Because the no-argument constructor is private, fromJson is the only way
 * to get an instance without source objects.
 */
package app.download.api;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.json.JsonMerger;

import app.download.model.DownloadStatus;
import app.download.model.TaskInfo;
import app.download.model.DownloadTask2;

import app.download.event.DownloadRecord;

import app.base2.AppContextProvider;

import app.config4.DownloadRequestImpl;
import app.config4.BaseConfig;
import app.config4.ResourceConfig;

import org.json.JSONObject;

/**
 * The interface getters return fields whose names do not match the getter: getTimestamp returns
 * modelId, getDuration returns extValue, getTitle returns logExtra, isLocked returns ad, getCount
 * returns downloadId and getLevel returns funnelType. Go by the mapping in the code, not by the
 * names.
 */
public class NativeDownloadModel implements ConfigEntry {

    /**
     * The constructor fills this from task.getCurrentBytes(). It is saved as "mId", returned by
     * getTimestamp and passed to setTaskIdAlias in buildAdInfo.
     */
    private long modelId;
    /**
     * The constructor fills this from task.getDownloadId(). It is returned by getDuration and
     * handed back to the builder as setFileSize.
     */
    private long extValue;
    /**
     * The constructor fills this from task.getCachePath(). getTitle returns it and buildAdInfo
     * passes it to setFileName.
     */
    private String logExtra;
    /**
     * Starts at 1 for new models. fromJson reads it with optInt and no fallback, so a JSON object
     * without "mDownloadStatus" yields 0, not 1.
     */
    private int downloadStatus = 1;
    /**
     * 包名
     */
    private String packageName;
    /**
     * 是否是广告
     */
    private boolean ad = true;
    /**
     * The constructor sets this to the wall-clock time in milliseconds. It is also the fallback
     * for recentDownloadResumeTime while that field is still 0.
     */
    private long timeStamp;

    /**
     * The constructor stores the task's JSONObject reference as is. toJson nests it under
     * "mExtras" and buildAdInfo hands the same reference to the builder.
     */
    private JSONObject extras;
    /**
     * 版本号
     */
    private int versionCode;
    private String versionName;
    private int downloadId;
    private boolean v3Event;

    /**
     * Not filled by the constructors, so it stays 0 unless it is set directly or restored from
     * "mScene".
     */
    private int scene;

    private String eventTag;
    private String eventRefer;

    private String downloadUrl;
    private boolean enableBackDialog = false;
    /**
     * These three flags are final and atomic, so any thread can read or flip them without the
     * instance lock. toJson records their current values, and fromJson writes the saved values
     * into the new instance's own AtomicBoolean objects.
     */
    public final AtomicBoolean hasSendInstallFinish = new AtomicBoolean(false);
    public final AtomicBoolean hasSendDownloadFailedFinally = new AtomicBoolean(false);
    public final AtomicBoolean hasDoRebootMarketInstallFinishCheck = new AtomicBoolean(false);
    private int lastFailedErrCode;
    private String lastFailedErrMsg;
    private String openUrl;
    private int linkMode;
    private int downloadMode;
    private int modelType;
    private String appName;
    private String appIcon;
    /**
     * incrementDownloadFailedTimes raises this under the instance lock; the plain setter and
     * getter do not take the lock.
     */
    private int downloadFailedTimes = 0;
    //最近一次恢复下载时间
    private long recentDownloadResumeTime;//default:0
    private int clickPauseTimes = 0;
    private long jumpInstallTime;
    private long cancelInstallTime;
    private boolean updateDownload = false;
    private String mimeType;
    /**
     * The constructor fills this only when the task is a DownloadRequestImpl, from its
     * getChecksum(). It is saved as "task_key" and goes back out through setChecksum in
     * buildAdInfo.
     */
    private String taskKey;
    /**
     * The constructor fills this from task.isSupportResume(), and the value survives a JSON round
     * trip under "mIsPatchApplyHandled".
     */
    private boolean patchApplyHandled = false;
    private int lastFailedResumeCount;
    private boolean enableNewActivity = true;
    private boolean enablePause = true;
    /**
     * These two flags, and enableNewActivity and enablePause, are saved as the integers 1 or 0
     * rather than as booleans.
     */
    protected boolean enableAh = true;
    protected boolean enableAm = true;

    /**
     * Field initializers still run here, so fromJson starts from the same defaults as any new
     * instance before it overwrites them.
     */
    private NativeDownloadModel() {}

    public void setEnableBackDialog(boolean enableBackDialog) {
        this.enableBackDialog = enableBackDialog;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setTimeStamp(long timeStamp) {
        // Zero or negative values are ignored. A JSON object without "mTimeStamp" therefore leaves
        // the field at its initial 0, and a positive time already set cannot be cleared with 0.
        if (timeStamp > 0) {
            this.timeStamp = timeStamp;
        }
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    /**
     * 缓存某一时刻下载下来的数据大小
     */
    private long clickDownloadSize;
    private long clickDownloadTime;

    public void setInstallAfterCleanSpace(boolean installAfterCleanSpace) {
        this.installAfterCleanSpace = installAfterCleanSpace;
    }

    private String downloadFinishReason;
    private boolean installAfterCleanSpace;
    /**
     * toJson does not write this field, autoInstall, installCheckDone, resumeDownload,
     * downloadRetried, reserved, installFinishTime, loadedFromCache, backDialogShown or
     * resumeEnabled. A model rebuilt by fromJson starts with their defaults.
     */
    private boolean downloadInstalled;
    private boolean autoInstall;
    private boolean installCheckDone;
    private boolean resumeDownload;
    private boolean downloadRetried;
    private boolean intentJumpBrowserSuccess;
    private boolean reserved;
    /**
     * -1 marks a time that has not been set. This field is not saved, so a model restored from
     * JSON reports -1 until the setter is called.
     */
    private long installFinishTime = -1;
    /**
     * The transient keyword only affects Java serialization. For the JSON path it makes no
     * difference, because toJson leaves this field out anyway.
     */
    private transient boolean loadedFromCache;
    private boolean backDialogShown;
    private boolean resumeEnabled;

    //漏斗流程类型
    private int funnelType = 1;

    /**
     * Defaults to true, and fromJson falls back to true when "enableShowComplianceDialog" is
     * absent, so old saved data keeps the dialog enabled.
     */
    private boolean enableShowComplianceDialog = true;
    private long marketInstallFinishCheckStartTimestamp;
    private long downloadPauseTimestamp;
    private long downloadFinishTimestamp;
    private String webUrl;
    private boolean autoDownloadOnCardShow;

    public void setLastFailedResumeCount(int lastFailedResumeCount) {
        this.lastFailedResumeCount = lastFailedResumeCount;
    }

    /**
     * Builds a flat object with one key per saved field. The keys mix the "m" prefix, camelCase
     * and snake_case, and fromJson must read the same spellings. If a put throws, the remaining
     * keys are skipped, the error is logged, and the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("mId", modelId);
            json.put("mExtValue", extValue);
            // org.json's put removes the key when the value is null. Null strings are therefore
            // absent from the output, and fromJson's optString turns them into empty strings.
            json.put("mLogExtra", logExtra);
            json.put("mDownloadStatus", downloadStatus);
            json.put("mPackageName", packageName);
            json.put("mIsAd", ad);
            json.put("mTimeStamp", timeStamp);
            json.put("mExtras", extras);
            json.put("mVersionCode", versionCode);
            json.put("mVersionName", versionName);
            json.put("mDownloadId", downloadId);
            json.put("mIsV3Event", v3Event);
            json.put("mScene", scene);
            json.put("mEventTag", eventTag);
            json.put("mEventRefer", eventRefer);
            json.put("mDownloadUrl", downloadUrl);
            json.put("mEnableBackDialog", enableBackDialog);
            json.put("hasSendInstallFinish", hasSendInstallFinish.get());
            json.put("hasSendDownloadFailedFinally", hasSendDownloadFailedFinally.get());
            json.put("hasDoRebootMarketInstallFinishCheck", hasDoRebootMarketInstallFinishCheck.get());
            json.put("mLastFailedErrCode", lastFailedErrCode);
            json.put("mLastFailedErrMsg", lastFailedErrMsg);
            json.put("mOpenUrl", openUrl);
            json.put("mLinkMode", linkMode);
            json.put("mDownloadMode", downloadMode);
            json.put("mModelType", modelType);
            json.put("mAppName", appName);
            json.put("mAppIcon", appIcon);
            json.put("mDownloadFailedTimes", downloadFailedTimes);
            // Saves the value after the fallback. If timeStamp is 5000 and the resume time is 0,
            // the output holds 5000, so after fromJson the restored resume time is 5000 rather
            // than 0.
            json.put("mRecentDownloadResumeTime", recentDownloadResumeTime == 0 ? timeStamp : recentDownloadResumeTime);
            json.put("mClickPauseTimes", clickPauseTimes);
            json.put("mJumpInstallTime", jumpInstallTime);
            json.put("mCancelInstallTime", cancelInstallTime);
            json.put("mLastFailedResumeCount", lastFailedResumeCount);
            json.put("mIsUpdateDownload", updateDownload);
            json.put("mOriginMimeType", mimeType);
            json.put("mIsPatchApplyHandled", patchApplyHandled);
            json.put("downloadFinishReason", downloadFinishReason);
            json.put("clickDownloadTime", clickDownloadTime);
            json.put("clickDownloadSize", clickDownloadSize);
            json.put("installAfterCleanSpace", installAfterCleanSpace);
            json.put("funnelType", funnelType);
            json.put("webUrl", webUrl);
            json.put("enableShowComplianceDialog", enableShowComplianceDialog);
            json.put("isAutoDownloadOnCardShow", autoDownloadOnCardShow);
            // Booleans are stored as 1 or 0. fromJson treats only 1 as true and uses 1 when the
            // key is missing.
            json.put("enable_new_activity", enableNewActivity ? 1 : 0);
            json.put("enable_pause",enablePause?1:0);
            json.put("enable_ah", enableAh ? 1 : 0);
            json.put("enable_am", enableAm ? 1 : 0);
            // putOpt skips a null value. The values here are boxed primitives and never null, so
            // it acts like put.
            json.putOpt("intent_jump_browser_success", intentJumpBrowserSuccess);
            json.put("task_key", taskKey);
            json.putOpt("market_install_finish_check_start_timestamp", marketInstallFinishCheckStartTimestamp);
            json.putOpt("download_pause_timestamp", downloadPauseTimestamp);
            json.putOpt("download_finish_timestamp", downloadFinishTimestamp);
        } catch (Exception e) {
            AppContextProvider.getLogger().d(e, "NativeDownloadModel toJson");
        }
        return json;
    }

    public void setCancelInstallTime(long cancelInstallTime) {
        this.cancelInstallTime = cancelInstallTime;
    }

    public void setLogExtra(String logExtra) {
        this.logExtra = logExtra;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isEnableBackDialog() {
        return enableBackDialog;
    }

    public void setLastFailedErrCode(int lastFailedErrCode) {
        this.lastFailedErrCode = lastFailedErrCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
    }

    public void setDownloadInstalled(boolean downloadInstalled) {
        this.downloadInstalled = downloadInstalled;
    }

    public void setEnableShowComplianceDialog(boolean enableShowComplianceDialog) {
        this.enableShowComplianceDialog = enableShowComplianceDialog;
    }

    public void setRecentDownloadResumeTime(long recentDownloadResumeTime) {
        this.recentDownloadResumeTime = recentDownloadResumeTime;
    }

    public void setDownloadFailedTimes(int downloadFailedTimes) {
        this.downloadFailedTimes = downloadFailedTimes;
    }

    public void setLastFailedErrMsg(String lastFailedErrMsg) {
        this.lastFailedErrMsg = lastFailedErrMsg;
    }

    public boolean isResumeDownload() {
        return resumeDownload;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public long getInstallFinishTime() {
        return installFinishTime;
    }

    public void setIntentJumpBrowserSuccess(boolean intentJumpBrowserSuccess) {
        this.intentJumpBrowserSuccess = intentJumpBrowserSuccess;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setDownloadRetried(boolean downloadRetried) {
        this.downloadRetried = downloadRetried;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    /**
     * 是否是更新下载任务
     */
    public boolean isUpdateDownload() {
        return updateDownload;
    }

    public void setClickDownloadTime(long clickDownloadTime) {
        this.clickDownloadTime = clickDownloadTime;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setV3Event(boolean v3Event) {
        this.v3Event = v3Event;
    }

    public void setInstallFinishTime(long installFinishTime) {
        this.installFinishTime = installFinishTime;
    }

    public void setUpdateDownload(boolean update) {
        this.updateDownload = update;
    }

    /**
     * Builds a fresh BaseConfig on each call from the same status fields the constructor copied:
     * enableBackDialog, linkMode, downloadMode, enableShowComplianceDialog, enableAh and enableAm.
     * getBase returns this object.
     */
    public BaseConfig buildDownloadConfig() {
        return new BaseConfig.ConfigBuilder()
                .withLocked(enableBackDialog)
                .withPriority(linkMode)
                .withMode(downloadMode)
                .withTracked(enableShowComplianceDialog)
                .withActive(enableAh)
                .withOptional(enableAm).build();
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public void setEventRefer(String eventRefer) {
        this.eventRefer = eventRefer;
    }

    public void setBackDialogShown(boolean backDialogShown) {
        this.backDialogShown = backDialogShown;
    }

    public void setClickPauseTimes(int clickPauseTimes) {
        this.clickPauseTimes = clickPauseTimes;
    }

    public void setJumpInstallTime(long jumpInstallTime) {
        this.jumpInstallTime = jumpInstallTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isInstallCheckDone() {
        return installCheckDone;
    }

    public int getScene() {
        return scene;
    }

    public int getClickPauseTimes() {
        return clickPauseTimes;
    }

    public boolean isIntentJumpBrowserSuccess() {
        return intentJumpBrowserSuccess;
    }

    public long getJumpInstallTime() {
        return jumpInstallTime;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public void setResumeDownload(boolean resumeDownload) {
        this.resumeDownload = resumeDownload;
    }

    public long getClickDownloadSize() {
        return clickDownloadSize;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public void setDownloadPauseTimestamp(long downloadPauseTimestamp) {
        this.downloadPauseTimestamp = downloadPauseTimestamp;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setReserved(boolean reserved) {
        this.reserved = reserved;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setDownloadFinishTimestamp(long downloadFinishTimestamp) {
        this.downloadFinishTimestamp = downloadFinishTimestamp;
    }

    public void setDownloadFinishReason(String downloadFinishReason) {
        this.downloadFinishReason = downloadFinishReason;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setInstallCheckDone(boolean installCheckDone) {
        this.installCheckDone = installCheckDone;
    }

    public int getDownloadFailedTimes() {
        return downloadFailedTimes;
    }

    public boolean isDownloadRetried() {
        return downloadRetried;
    }

    @Override
    public String getSubtitle() {
        return openUrl;
    }

    @Override
    public boolean isLocked() {
        // Returns the value the constructor took from task.isOverwrite(), which is the same value
        // buildAdInfo passes to setAutoStart.
        return ad;
    }

    @Override
    public String getTitle() {
        return logExtra;
    }

    @Override
    public JSONObject getOptions() {
        // getOptions, getAttachment, getTags, getMetadata and getData all return null, so callers
        // of these getters must handle null.
        return null;
    }

    @Override
    public String getUrl() {
        return downloadUrl;
    }

    @Override
    public TaskInfo getSource() {
        // Each call builds a new ResourceConfig, so two calls return different objects that hold
        // the same values.
        return buildEventInfo();
    }

    @Override
    public Object getAttachment() {
        return null;
    }

    @Override
    public int getLevel() {
        return funnelType;
    }

    @Override
    public JSONObject getExtras() {
        return extras;
    }

    @Override
    public long getTimestamp() {
        // Returns modelId, not the creation time. Use getTimeStamp to get the creation time.
        return modelId;
    }

    @Override
    public int getPriority() {
        // Always -1, whatever the model's state.
        return -1;
    }

    @Override
    public List<String> getTags() {
        return null;
    }

    @Override
    public JSONObject getMetadata() {
        return null;
    }

    @Override
    public long getDuration() {
        return extValue;
    }

    public void setAutoDownloadOnCardShow(boolean autoDownloadOnCardShow) {
        this.autoDownloadOnCardShow = autoDownloadOnCardShow;
    }

    public void setPatchApplyHandled(boolean patchApplyHandled) {
        this.patchApplyHandled = patchApplyHandled;
    }

    public void setFunnelType(int funnelType) {
        this.funnelType = funnelType;
    }

    public void setClickDownloadSize(long clickDownloadSize) {
        this.clickDownloadSize = clickDownloadSize;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setExtValue(long extValue) {
        this.extValue = extValue;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setResumeEnabled(boolean resumeEnabled) {
        this.resumeEnabled = resumeEnabled;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getLastFailedErrCode() {
        return lastFailedErrCode;
    }

    /**
     * The ++ operation is not atomic, so the lock makes two concurrent calls both count: starting
     * from 2, two calls leave the value at 4.
     */
    public synchronized void incrementClickPauseTimes() {
        clickPauseTimes++;
    }

    public String getLastFailedErrMsg() {
        return lastFailedErrMsg;
    }

    public synchronized void incrementDownloadFailedTimes() {
        downloadFailedTimes++;
    }

    public boolean isResumeEnabled() {
        return resumeEnabled;
    }

    public long getClickDownloadTime() {
        return clickDownloadTime;
    }

    public long getRecentDownloadResumeTime() {
        // Falls back to the creation time while no resume time is recorded. With timeStamp 1000
        // and a resume time of 0 it returns 1000; with a resume time of 1500 it returns 1500.
        return recentDownloadResumeTime == 0 ? timeStamp : recentDownloadResumeTime;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public String getDownloadFinishReason() {
        return downloadFinishReason;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setEnableNewActivity(boolean enableNewActivity) {
        this.enableNewActivity = enableNewActivity;
    }

    public String getAppName() {
        return appName;
    }

    public void setEnableAh(boolean enableAh) {
        this.enableAh = enableAh;
    }

    /**
     * Reverses the constructor's mapping from TaskInfo: eventTag came from getUrl and becomes the
     * title, eventRefer came from getFileName and becomes the url, and v3Event came from
     * isDownloadable and becomes readOnly.
     */
    public ResourceConfig buildEventInfo() {
        return new ResourceConfig.ResourceBuilder()
                .withTitle(eventTag)
                .withUrl(eventRefer)
                .withReadOnly(v3Event)
                .build();
    }

    public boolean isInstallAfterCleanSpace() {
        return installAfterCleanSpace;
    }

    public long getMarketInstallFinishCheckStartTimestamp() {
        return marketInstallFinishCheckStartTimestamp;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isReserved() {
        return reserved;
    }

    public boolean isBackDialogShown() {
        return backDialogShown;
    }

    public boolean isLoadedFromCache() {
        return loadedFromCache;
    }

    public boolean isPatchApplyHandled() {
        return patchApplyHandled;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public void setMarketInstallFinishCheckStartTimestamp(long marketInstallFinishCheckStartTimestamp) {
        this.marketInstallFinishCheckStartTimestamp = marketInstallFinishCheckStartTimestamp;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public int getLastFailedResumeCount() {
        return lastFailedResumeCount;
    }

    public void setEnableAm(boolean enableAm) {
        this.enableAm = enableAm;
    }

    /**
     * Rebuilds a request from the fields the constructor copied out of the task, reversing that
     * mapping. For example, packageName came from getTargetPath and goes back through setBaseUrl.
     * The record takes openUrl and webUrl with a null third argument. A model built from this
     * result recovers taskKey, because the constructor reads getChecksum when the task is a
     * DownloadRequestImpl.
     */
    public DownloadRequestImpl buildAdInfo() {
        return new DownloadRequestImpl.Builder()
                .setTaskIdAlias(modelId)
                .setFileSize(extValue)
                .setFileName(logExtra)
                .setBaseUrl(packageName)
                .setExtraJson(extras)
                .setAutoStart(ad)
                .setThreadCount(versionCode)
                .setContentType(versionName)
                .setDirectory(downloadUrl)
                .setRetryCount(modelType)
                .setHost(mimeType)
                .setSavePath(appName)
                .setTag(appIcon)
                .setChecksum(taskKey)
                .setSettings(new DownloadRecord(openUrl, webUrl, null))
                .build();
    }

    public void setEnablePause(boolean enablePause){
        this.enablePause = enablePause;
    }

    public void setLoadedFromCache(boolean loadedFromCache) {
        this.loadedFromCache = loadedFromCache;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    @Override
    public int getCount() {
        // Returns downloadId, which is 0 when the three-argument constructor was used.
        return downloadId;
    }

    @Override
    public DownloadTask2 getProvider() {
        // A new request object is built on each call, so changes made to the returned object do
        // not reach this model.
        return buildAdInfo();
    }

    @Override
    public String getKey() {
        return eventTag;
    }

    @Override
    public String getCode() {
        return eventRefer;
    }

    @Override
    public String getSuffix() {
        return packageName;
    }

    @Override
    public boolean isEnabled() {
        return v3Event;
    }

    @Override
    public DownloadStatus getBase() {
        // Returns a new BaseConfig on each call; because it is returned as a DownloadStatus, it
        // can be passed back into the constructor.
        return buildDownloadConfig();
    }

    @Override
    public boolean isRequired() {
        return enableNewActivity;
    }

    @Override
    public JSONObject getData() {
        return null;
    }



    /**
     * Returns null only for null input. Otherwise it always returns a model. If a read throws
     * partway, the fields after that point keep their defaults, and the error is only logged.
     */
    public static NativeDownloadModel fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        NativeDownloadModel model = new NativeDownloadModel();
        try {
            model.setModelId(JsonMerger.getLong(json, "mId"));
            model.setExtValue(JsonMerger.getLong(json, "mExtValue"));
            // optString returns an empty string for a missing key, so any string saved as null
            // comes back as empty text.
            model.setLogExtra(json.optString("mLogExtra"));
            model.setDownloadStatus(json.optInt("mDownloadStatus"));
            model.setPackageName(json.optString("mPackageName"));
            // The fallback of true matches the field default, so a missing key keeps the initial
            // value.
            model.setAd(json.optBoolean("mIsAd",true));
            model.setTimeStamp(JsonMerger.getLong(json, "mTimeStamp"));

            model.setVersionCode(json.optInt("mVersionCode"));
            model.setVersionName(json.optString("mVersionName"));
            model.setDownloadId(json.optInt("mDownloadId"));
            model.setV3Event(json.optBoolean("mIsV3Event"));
            model.setScene(json.optInt("mScene"));
            model.setEventTag(json.optString("mEventTag"));
            model.setEventRefer(json.optString("mEventRefer"));
            model.setDownloadUrl(json.optString("mDownloadUrl"));
            model.setEnableBackDialog(json.optBoolean("mEnableBackDialog"));
            model.hasSendInstallFinish.set(json.optBoolean("hasSendInstallFinish"));
            model.hasSendDownloadFailedFinally.set(json.optBoolean("hasSendDownloadFailedFinally"));
            model.hasDoRebootMarketInstallFinishCheck.set(json.optBoolean("hasDoRebootMarketInstallFinishCheck"));
            model.setLastFailedErrCode(json.optInt("mLastFailedErrCode"));
            model.setLastFailedErrMsg(json.optString("mLastFailedErrMsg"));
            model.setOpenUrl(json.optString("mOpenUrl"));
            model.setLinkMode(json.optInt("mLinkMode"));
            model.setDownloadMode(json.optInt("mDownloadMode"));
            model.setModelType(json.optInt("mModelType"));
            model.setAppName(json.optString("mAppName"));
            model.setAppIcon(json.optString("mAppIcon"));
            // The fallback is 0, the same as the field default.
            model.setDownloadFailedTimes(json.optInt("mDownloadFailedTimes", 0));
            model.setRecentDownloadResumeTime(JsonMerger.getLong(json, "mRecentDownloadResumeTime"));
            model.setClickPauseTimes(json.optInt("mClickPauseTimes"));
            model.setJumpInstallTime(JsonMerger.getLong(json, "mJumpInstallTime"));
            model.setCancelInstallTime(JsonMerger.getLong(json, "mCancelInstallTime"));
            model.setLastFailedResumeCount(json.optInt("mLastFailedResumeCount"));
            model.setDownloadFinishReason(json.optString("downloadFinishReason"));
            model.setClickDownloadSize(json.optLong("clickDownloadSize"));
            model.setClickDownloadTime(json.optLong("clickDownloadTime"));

            model.setUpdateDownload(json.optBoolean("mIsUpdateDownload"));
            model.setMimeType(json.optString("mOriginMimeType"));
            model.setPatchApplyHandled(json.optBoolean("mIsPatchApplyHandled"));
            model.setInstallAfterCleanSpace(json.optBoolean("installAfterCleanSpace"));
            model.setFunnelType(json.optInt("funnelType", 1));
            model.setWebUrl(json.optString("webUrl"));
            model.setEnableShowComplianceDialog(json.optBoolean("enableShowComplianceDialog", true));
            model.setAutoDownloadOnCardShow(json.optBoolean("isAutoDownloadOnCardShow"));
            // A missing key gives 1 and so true, matching the field default. Any other stored
            // number, such as 0 or 2, gives false.
            model.setEnableNewActivity(json.optInt("enable_new_activity", 1) == 1 ? true : false);
            model.setEnablePause(json.optInt("enable_pause",1) == 1);
            model.setEnableAh(json.optInt("enable_ah", 1) == 1 ? true : false);
            model.setEnableAm(json.optInt("enable_am", 1) == 1 ? true : false);
            // optJSONObject returns null when the key is missing or not an object, so extras may
            // be null after restoring.
            model.setExtras(json.optJSONObject("mExtras"));
            model.setIntentJumpBrowserSuccess(json.optBoolean("intent_jump_browser_success"));
            model.setTaskKey(json.optString("task_key"));
            // Timestamps stored with putOpt are read back as 0 when their keys are missing.
            model.setMarketInstallFinishCheckStartTimestamp(json.optLong("market_install_finish_check_start_timestamp"));
            model.setDownloadPauseTimestamp(json.optLong("download_pause_timestamp", 0));
            model.setDownloadFinishTimestamp(json.optLong("download_finish_timestamp", 0));
        } catch (Exception ex) {
            AppContextProvider.getLogger().d(ex, "NativeDownloadModel fromJson");
        }
        return model;
    }

    /**
     * Delegates with downloadId 0.
     */
    public NativeDownloadModel(DownloadTask2 task, TaskInfo info, DownloadStatus status) {
        this(task, info, status, 0);
    }

    /**
     * task, info and status are each dereferenced unconditionally, so none of them may be null.
     * The values are copied into fields with unrelated names, and the build methods and getters
     * read them back through those names.
     */
    public NativeDownloadModel(DownloadTask2 task, TaskInfo info, DownloadStatus status, int downloadId) {
        modelId = task.getCurrentBytes();
        extValue = task.getDownloadId();
        logExtra = task.getCachePath();
        packageName = task.getTargetPath();
        extras = task.getExtras();

        ad = task.isOverwrite();
        versionCode = task.getRetryCount();
        versionName = task.getVersion();
        downloadUrl = task.getDownloadUrl();
        // Without a download record, openUrl and webUrl stay null, and buildAdInfo then builds its
        // record from two nulls.
        if (task.getDownloadRecord() != null) {
            openUrl = task.getDownloadRecord().getName();
            webUrl = task.getDownloadRecord().getPath();
        }
        modelType = task.getSegmentCount();
        appName = task.getFileName();
        appIcon = task.getPackageName();
        mimeType = task.getMd5();
        eventTag = info.getUrl();
        eventRefer = info.getFileName();
        v3Event = info.isDownloadable();
        enableBackDialog = status.isPaused();
        linkMode = status.getProgress();
        downloadMode = status.getStatus();
        enableShowComplianceDialog = status.isEnableShowComplianceDialog();
        autoDownloadOnCardShow = status.isNotified();
        enableNewActivity = status.isValid();
        enableAh = status.isFinished();
        enableAm = status.isEnabled();

        this.downloadId = downloadId;
        // The resume time starts equal to the creation time, so a fresh model never needs the zero
        // fallback.
        timeStamp = System.currentTimeMillis();
        recentDownloadResumeTime = timeStamp;
        patchApplyHandled = task.isSupportResume();
        // Other task types leave taskKey null, so getTaskKey returns null and toJson writes no
        // "task_key".
        if (task instanceof DownloadRequestImpl) {
            taskKey = ((DownloadRequestImpl) task).getChecksum();
        }
    }
}

/*
 * Mutable download request that carries URLs, paths, headers, JSON payloads, retry settings and
 * state flags, and exposes them through the DownloadTask2 interface. The nested Builder writes
 * straight into a single object and hands that object back from build, and the instance setters
 * can change it afterwards. Interface getters read fields whose names often differ from the
 * getter's, so the field behind each getter is noted at that getter. The control methods restart,
 * cancel and stop only flip one flag each, and a matching query method reports that flag
 * afterwards. isSupportResume is the one method that computes something, checking the request JSON
 * against host.
 */
package app.config4;

import com.ss.android.socialbase.downloader.c.sy;
import com.ss.android.socialbase.downloader.uo.d;

import java.util.List;
import java.util.Map;

import jsonutil.JsonMerger;

import app.download.model.DownloadTask2;

import app.download.event.ActionInfo;
import app.download.event.DownloadRecord;

import org.json.JSONObject;

public class DownloadRequestImpl implements DownloadTask2 {

    /**
     * Constructor defaults: DEFAULT_RETRY_COUNT goes into maxAttempts, not retryCount, so a fresh
     * request reports 2 from getProgress and 0 from getSegmentCount; DEFAULT_RETRYABLE makes isAd
     * true and DEFAULT_PRIORITY makes getStatus return 1.
     */
    private static final int DEFAULT_PRIORITY = 1;
    private static final int DEFAULT_RETRY_COUNT = 2;
    private static final boolean DEFAULT_RETRYABLE = true;

    protected String url;
    protected String baseUrl;
    protected long taskId;
    protected int threadCount;
    protected String filePath;
    protected String fileName;
    protected String tag;
    protected String host;
    protected List<String> mirrorUrls;
    protected List<String> backupUrls;
    protected JSONObject extraJson;
    protected JSONObject requestJson;
    protected long fileSize;
    protected long downloadedBytes;
    protected int maxAttempts;
    /**
     * autoStart, autoVerify, pauseEnabled and resumeEnabled start true, so isOverwrite,
     * isWifiOnly, isRunning and isPending all return true until a setter, cancel or restart clears
     * them.
     */
    protected boolean autoStart = true;
    protected boolean autoVerify = true;
    protected int retryCount;
    protected boolean retryable;
    protected boolean silent;
    protected boolean pauseEnabled = true;
    protected boolean resumeEnabled = true;
    protected boolean rangeEnabled;
    protected boolean resumable;
    protected String savePath;
    protected String directory;
    protected String contentType;
    protected String mimeType;
    protected String etag;
    protected String checksum;
    protected String cookie;
    protected String userAgent;
    protected Map<String, String> headers;
    protected ActionInfo downloadListener;
    protected int priority;
    protected DownloadRecord settings;
    protected sy networkClient;
    /**
     * Reported by isDownloading; no method of this class assigns it, so here it keeps its default
     * false.
     */
    @Deprecated
    protected boolean legacyMode;
    /**
     * Set true by stop, or either way by setCanceled, and reported by isSupportRange.
     */
    protected boolean canceled = false;

    /**
     * Protected, so code outside this package and its subclasses obtains a request through
     * Builder; the three defaults are applied here rather than in field initialisers.
     */
    protected DownloadRequestImpl() {
        maxAttempts = DEFAULT_RETRY_COUNT;
        retryable = DEFAULT_RETRYABLE;
        priority = DEFAULT_PRIORITY;
    }

    public static final class Builder {

        /**
         * The one request this builder fills; build returns it without copying, so calling build
         * twice yields the same object and builder setters called after build still change it.
         */
        DownloadRequestImpl request;

        public Builder() {
            this.request = new DownloadRequestImpl();
        }

        public Builder setUrl(String url) {
            request.url = url;
            return this;
        }

        public Builder setFilePath(String filePath) {
            request.filePath = filePath;
            return this;
        }

        public Builder setSavePath(String savePath) {
            request.savePath = savePath;
            return this;
        }

        public Builder setDirectory(String directory) {
            request.directory = directory;
            return this;
        }

        public Builder setFileName(String fileName) {
            request.fileName = fileName;
            return this;
        }

        public Builder setEtag(String etag) {
            request.etag = etag;
            return this;
        }

        public Builder setTag(String tag) {
            request.tag = tag;
            return this;
        }

        public Builder setChecksum(String checksum) {
            request.checksum = checksum;
            return this;
        }

        public Builder setHost(String host) {
            request.host = host;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            request.mimeType = mimeType;
            return this;
        }

        public Builder setContentType(String contentType) {
            request.contentType = contentType;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            request.baseUrl = baseUrl;
            return this;
        }

        public Builder setTaskId(long taskId) {
            request.taskId = taskId;
            return this;
        }

        /**
         * Only forwards to setTaskId, so both names write taskId, which getCurrentBytes returns.
         */
        @Deprecated
        public Builder setTaskIdAlias(long alias) {
            return setTaskId(alias);
        }

        public Builder setDownloadedBytes(long downloadedBytes) {
            request.downloadedBytes = downloadedBytes;
            return this;
        }

        public Builder setFileSize(long fileSize) {
            request.fileSize = fileSize;
            return this;
        }

        /**
         * Replaces the constructor default of 2; the value comes back from getProgress.
         */
        public Builder setMaxAttempts(int maxAttempts) {
            request.maxAttempts = maxAttempts;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            request.retryCount = retryCount;
            return this;
        }

        public Builder setSilent(boolean silent) {
            request.silent = silent;
            return this;
        }

        public Builder setRetryable(boolean retryable) {
            request.retryable = retryable;
            return this;
        }

        public Builder setThreadCount(int threadCount) {
            request.threadCount = threadCount;
            return this;
        }

        public Builder setResumable(boolean resumable) {
            request.resumable = resumable;
            return this;
        }

        public Builder setPauseEnabled(boolean pauseEnabled) {
            request.pauseEnabled = pauseEnabled;
            return this;
        }

        public Builder setResumeEnabled(boolean resumeEnabled) {
            request.resumeEnabled = resumeEnabled;
            return this;
        }

        public Builder setRangeEnabled(boolean rangeEnabled) {
            request.rangeEnabled = rangeEnabled;
            return this;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show through
         * getMirrorUrls; the same holds for the backup URLs, the JSON objects and the headers map
         * below.
         */
        public Builder setMirrorUrls(List<String> mirrorUrls) {
            request.mirrorUrls = mirrorUrls;
            return this;
        }

        public Builder setBackupUrls(List<String> backupUrls) {
            request.backupUrls = backupUrls;
            return this;
        }

        public Builder setExtraJson(JSONObject extraJson) {
            request.extraJson = extraJson;
            return this;
        }

        public Builder setRequestJson(JSONObject requestJson) {
            request.requestJson = requestJson;
            return this;
        }

        public Builder setAutoVerify(boolean autoVerify) {
            request.autoVerify = autoVerify;
            return this;
        }

        public Builder setAutoStart(boolean autoStart) {
            request.autoStart = autoStart;
            return this;
        }

        public Builder setCookie(String cookie) {
            request.cookie = cookie;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            request.userAgent = userAgent;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            request.headers = headers;
            return this;
        }

        public Builder setDownloadListener(ActionInfo downloadListener) {
            request.downloadListener = downloadListener;
            return this;
        }

        public Builder setNetworkClient(sy networkClient) {
            request.networkClient = networkClient;
            return this;
        }

        public Builder setSettings(DownloadRecord settings) {
            request.settings = settings;
            return this;
        }

        /**
         * Passing true gives the same state as calling stop on the built request.
         */
        public Builder setCanceled(boolean canceled) {
            request.canceled = canceled;
            return this;
        }

        public DownloadRequestImpl build() {
            return request;
        }
    }

    /**
     * Instance setters differ in return type: some return this for chaining and others are void,
     * so a chain such as setTag(...).setUrl(...) compiles but nothing can follow setUrl.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public DownloadRequestImpl setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public DownloadRequestImpl setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    public DownloadRequestImpl setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadRequestImpl setEtag(String etag) {
        this.etag = etag;
        return this;
    }

    public DownloadRequestImpl setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public DownloadRequestImpl setHost(String host) {
        this.host = host;
        return this;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public DownloadRequestImpl setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public DownloadRequestImpl setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public DownloadRequestImpl setTaskId(long taskId) {
        this.taskId = taskId;
        return this;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public DownloadRequestImpl setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public DownloadRequestImpl setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    public DownloadRequestImpl setResumable(boolean resumable) {
        this.resumable = resumable;
        return this;
    }

    public void setPauseEnabled(boolean pauseEnabled) {
        this.pauseEnabled = pauseEnabled;
    }

    public DownloadRequestImpl setResumeEnabled(boolean resumeEnabled) {
        this.resumeEnabled = resumeEnabled;
        return this;
    }

    public DownloadRequestImpl setRangeEnabled(boolean rangeEnabled) {
        this.rangeEnabled = rangeEnabled;
        return this;
    }

    public DownloadRequestImpl setMirrorUrls(List<String> mirrorUrls) {
        this.mirrorUrls = mirrorUrls;
        return this;
    }

    public DownloadRequestImpl setBackupUrls(List<String> backupUrls) {
        this.backupUrls = backupUrls;
        return this;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public DownloadRequestImpl setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    public DownloadRequestImpl setCookie(String cookie) {
        this.cookie = cookie;
        return this;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public DownloadRequestImpl setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public DownloadRequestImpl setDownloadListener(ActionInfo downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    /**
     * The only way to move priority off its default of 1, since Builder has no priority setter;
     * getStatus returns this value.
     */
    public DownloadRequestImpl setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Returns url; getDownloadUrl returns directory instead.
     */
    @Override
    public String getAppName() {
        return url;
    }

    /**
     * Returns retryable, true by default.
     */
    @Override
    public boolean isAd() {
        return retryable;
    }

    /**
     * Returns downloadedBytes, while getCurrentBytes returns taskId and getDownloadId returns
     * fileSize.
     */
    @Override
    public long getTotalBytes() {
        return downloadedBytes;
    }

    @Override
    public String getName() {
        // Returns filePath; getFilePath returns savePath and getCachePath returns fileName.
        return filePath;
    }

    @Override
    public sy getNetworkClient() {
        return networkClient;
    }

    @Override
    public String getChecksum() {
        return checksum;
    }

    @Override
    public long getCurrentBytes() {
        return taskId;
    }

    /**
     * Returns the value from setTag; getEventTag returns etag instead.
     */
    @Override
    public String getPackageName() {
        return tag;
    }

    /**
     * Stores the argument as etag through setEtag and returns this request, so getEventTag then
     * returns it.
     */
    @Override
    public DownloadTask2 withUrl(String etag) {
        return setEtag(etag);
    }

    /**
     * Returns retryCount, 0 unless set; getRetryCount returns threadCount.
     */
    @Override
    public int getSegmentCount() {
        return retryCount;
    }

    @Override
    public String getEventTag() {
        return etag;
    }

    /**
     * Returns resumable, false unless set.
     */
    @Override
    public boolean isChunked() {
        return resumable;
    }

    @Override
    public String getFilePath() {
        return savePath;
    }

    /**
     * Returns fileSize, 0 unless set.
     */
    @Override
    public long getDownloadId() {
        return fileSize;
    }

    @Override
    public List<String> getBackupUrls() {
        return backupUrls;
    }

    @Override
    public String getCachePath() {
        return fileName;
    }

    /**
     * Returns priority, 1 unless setPriority changed it.
     */
    @Override
    public int getStatus() {
        return priority;
    }

    @Override
    public List<String> getMirrorUrls() {
        return mirrorUrls;
    }

    /**
     * Only clears resumeEnabled, so isPending returns false afterwards; only setResumeEnabled or
     * the Builder sets it back.
     */
    @Override
    public void restart() {
        this.resumeEnabled = false;
    }

    @Override
    public boolean isDownloading() {
        return legacyMode;
    }

    /**
     * Returns pauseEnabled, which cancel clears.
     */
    @Override
    public boolean isRunning() {
        return pauseEnabled;
    }

    @Override
    public boolean isPending() {
        return resumeEnabled;
    }

    /**
     * Passes the request JSON from getParams through d.d and hands that result, together with host
     * as returned by getMd5, to JsonMerger.matches; the answer rests on those two calls alone.
     */
    @Override
    public boolean isSupportResume() {
        return JsonMerger.matches(d.d(getParams()), getMd5());
    }

    @Override
    public boolean isOverwrite() {
        return autoStart;
    }

    @Override
    public boolean isSegmented() {
        return silent;
    }

    /**
     * Returns maxAttempts, 2 by default.
     */
    @Override
    public int getProgress() {
        return maxAttempts;
    }

    /**
     * Only clears pauseEnabled, so isRunning returns false; canceled is left unchanged, unlike
     * stop.
     */
    @Override
    public void cancel() {
        this.pauseEnabled = false;
    }

    /**
     * Returns the stored extraJson object itself, not a copy.
     */
    @Override
    public JSONObject getExtras() {
        return extraJson;
    }

    /**
     * Returns rangeEnabled, while isSegmented returns silent.
     */
    @Override
    public boolean isSilent() {
        return rangeEnabled;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Returns autoVerify, true by default.
     */
    @Override
    public boolean isWifiOnly() {
        return autoVerify;
    }

    /**
     * Returns host, which isSupportResume also uses.
     */
    @Override
    public String getMd5() {
        return host;
    }

    /**
     * Returns userAgent, and getReferrer below returns cookie.
     */
    @Override
    public String getNotificationTitle() {
        return userAgent;
    }

    @Override
    public boolean isSupportRange() {
        return canceled;
    }

    /**
     * Returns threadCount, 0 unless set.
     */
    @Override
    public int getRetryCount() {
        return threadCount;
    }

    /**
     * Returns directory, and getTargetPath returns baseUrl.
     */
    @Override
    public String getDownloadUrl() {
        return directory;
    }

    @Override
    public String getVersion() {
        return contentType;
    }

    /**
     * Only sets canceled, so isSupportRange returns true afterwards; pauseEnabled is left as it
     * was.
     */
    @Override
    public void stop() {
        this.canceled = true;
    }

    @Override
    public String getTargetPath() {
        return baseUrl;
    }

    /**
     * Returns requestJson, the input that isSupportResume checks.
     */
    @Override
    public JSONObject getParams() {
        return requestJson;
    }

    @Override
    public ActionInfo getDownloadListener() {
        return downloadListener;
    }

    @Override
    public DownloadRecord getDownloadSettings() {
        return settings;
    }

    @Override
    public String getReferrer() {
        return cookie;
    }
}

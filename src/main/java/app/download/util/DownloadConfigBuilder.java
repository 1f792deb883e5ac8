/*
 * Collects the settings for one download task in a mutable object. The constructor takes a context
 * and a key, and the fluent setters each assign one field and return this same instance so calls
 * can be chained. Getters read the values back for whatever code starts the download. No setter
 * checks or copies its argument, so lists and JSON objects are kept by reference and later changes
 * by the caller show through. The listener list is the only structure with its own locking, and
 * any field left unset keeps the default written in its declaration.
 */
package app.download.util;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.downloader.c.ba;
import com.ss.android.socialbase.downloader.c.e;
import com.ss.android.socialbase.downloader.c.k;
import com.ss.android.socialbase.downloader.c.rf;
import com.ss.android.socialbase.downloader.c.sy;
import com.ss.android.socialbase.downloader.c.vv;
import com.ss.android.socialbase.downloader.c.zw;
import com.ss.android.socialbase.downloader.downloader.jh;
import com.ss.android.socialbase.downloader.downloader.tc;
import com.ss.android.socialbase.downloader.downloader.tt;
import com.ss.android.socialbase.downloader.h.u;
import com.ss.android.socialbase.downloader.hc.h;
import com.ss.android.socialbase.downloader.notification.d;

import java.util.ArrayList;
import java.util.List;

import app.callback3.BaseCallback;

import org.json.JSONObject;

public class DownloadConfigBuilder {

    private  long lastModified;
    private  String notificationText;
    /**
     * Starts at 5 until setMaxThreads replaces it; that setter stores any int, including zero or
     * negative values, with no clamping.
     */
    private  int maxThreads = 5;
    /**
     * Defaults that hold when the matching setter is never called: autoOpen and notifyEnabled
     * start true, while autoRetry and overwrite start false.
     */
    private boolean autoOpen = true;  
    private boolean autoRetry = false;  
    private boolean notifyEnabled = true;  
    private boolean overwrite = false;

    /**
     * Java's int default makes this 0 until setRetryCount stores a count, which it takes exactly
     * as given.
     */
    private int retryCount;

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * allowMobile defaults to true and wifiOnly to false. The two are stored independently, so
     * calling setWifiOnly(true) leaves allowMobile as it was; nothing in the builder reconciles
     * them.
     */
    private boolean allowMobile = true;
    private boolean wifiOnly;

    public int[] getSegmentRanges() {
        return segmentRanges;
    }

    /**
     * getSegmentRanges returns this array reference itself, so a caller that writes into the
     * returned array changes the builder's state too.
     */
    private int[] segmentRanges;  
    private String title;
    /**
     * Holds the exact list passed to setThreadInfos, and getThreadInfos returns that same
     * reference, so edits on either side are shared. It stays null until the setter is called.
     */
    private List<u> threadInfos;

    public List<u> getThreadInfos() {
        return threadInfos;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    private boolean showProgress;

    public tc getChunkStrategy() {
        return chunkStrategy;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit in the middle of a chained call
     * sequence.
     */
    public void setProgressStep(int progressStep) {
        this.progressStep = progressStep;
    }

    public int getProgressStep() {
        return progressStep;
    }

    private tc chunkStrategy;


    /**
     * Defaults to 0 by Java's int default until setProgressStep stores another value.
     */
    private int progressStep;

    public boolean isSliceEnabled() {
        return sliceEnabled;
    }

    private boolean sliceEnabled;

    public int getThreadCount() {
        return threadCount;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Both default to 0 when setThreadCount or setPriority is never called; neither setter checks
     * its range.
     */
    private int threadCount;
    private int priority;
    private String etag;

    public boolean isOverwrite() {
        return overwrite;
    }
    private long totalBytes;

    public long getLastModified() {
        return lastModified;
    }

    public boolean isResumeSupported() {
        return resumeSupported;
    }

    private boolean resumeSupported;

    public String getUrl() {
        return url;
    }

    private String url;
    private List<String> backupUrls;
    private String md5;
    private String cookie;

    public e getDataProvider() {
        return dataProvider;
    }

    private e dataProvider;

    public List<k> getDownloadListeners() {
        return downloadListeners;
    }

    /**
     * Created at declaration and never reassigned in this class, so getDownloadListeners never
     * returns null. The getter hands out the live list rather than a copy.
     */
    private List<k> downloadListeners = new ArrayList<>();

    public boolean isForceDownload() {
        return forceDownload;
    }

    private boolean forceDownload;

    public jh getDownloadService() {
        return downloadService;
    }

    private jh downloadService;

    public String getDownloadKey() {
        return downloadKey;
    }

    private String downloadKey;

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public String getTitle() {
        return title;
    }


    public String getNotificationText() {
        return notificationText;
    }


    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }


    public boolean isAutoRetry() {
        return autoRetry;
    }

    public int getMaxThreads() {
        return maxThreads;
    }


    private String savePath;

    
    public String getSavePath() {
        return savePath;
    }

    public tt getConfig() {
        return config;
    }

    private tt config;

    public List<String> getBackupUrls() {
        return backupUrls;
    }

    public boolean isAllowMobile() {
        return allowMobile;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public String getEtag() {
        return etag;
    }

    public String getAppName() {
        return appName;
    }

    private String appName;

    public BaseCallback getRecord() {
        return null;
    }

    private Context context;
    private Activity activity;

    public Context getContext() {
        return context;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUserAgent() {
        return userAgent;
    }

    private String fileName;
    private String userAgent;


    public Activity getActivity() {
        return activity;
    }




    public String getCookie() {
        return cookie;
    }

    public DownloadConfigBuilder(@NonNull Context context, @NonNull String downloadKey) {
        this.context = context.getApplicationContext();
        this.downloadKey = downloadKey;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    private JSONObject extra;

    public JSONObject getExtra() {
        return extra;
    }

    public rf getRetryStrategy() {
        return retryStrategy;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Defaults to the Android package archive MIME type. setMimeType replaces it with whatever it
     * is given, null included.
     */
    private String mimeType = "application/vnd.android.package-archive";

    public DownloadConfigBuilder setUrl(@NonNull String url) {
        this.url = url;
        return this;
    }

    public d getNotifier() {
        return notifier;
    }

    private d notifier;


    public boolean isContinueOnFail() {
        return continueOnFail;
    }

    public h getEnqueueType() {
        return enqueueType;
    }

    public vv getListener() {
        return listener;
    }

    private vv listener;

    public ba getNetworkMonitor() {

        return networkMonitor;
    }

    public vv getBackupListener() {
        return backupListener;
    }

    private vv backupListener;

    public sy getInterceptor() {
        return interceptor;
    }

    public boolean isSilent() {
        return silent;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public boolean isSkipVerify() {
        return skipVerify;
    }

    public boolean isValidateEnabled() {
        return validateEnabled;
    }

    public boolean isMultiThread() {
        return multiThread;
    }

    /**
     * Starts true, so caching stays on unless setCacheEnabled(false) is called.
     */
    private boolean cacheEnabled = true;

    public zw getCacheStore() {
        return cacheStore;
    }

    private zw cacheStore;

    public int getRefreshIntervalMs() {
        return refreshIntervalMs;
    }

    /**
     * Defaults to 150. setRefreshIntervalMs accepts any int, including 0 or negative values.
     */
    private int refreshIntervalMs = 150;

    private boolean debugEnabled;
    /**
     * Starts true. It is a separate field from notifyEnabled: setting one leaves the other
     * unchanged, and each has its own getter.
     */
    private boolean notificationEnabled = true;
    private boolean skipVerify;

    /**
     * Never null by default. setEnqueueType assigns its argument directly, so passing null does
     * make it null.
     */
    private h enqueueType = h.ENQUEUE_NONE;

    private boolean continueOnFail;


    private boolean validateEnabled;
    
    private boolean silent;
    private ba networkMonitor;


    private boolean multiThread;

    /**
     * Starts true. It is independent of resumeSupported, which defaults to false and is changed
     * only through setResumeSupported.
     */
    private boolean resumeEnabled = true;
    public boolean isResumeEnabled(){
        return resumeEnabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    private rf retryStrategy;
    private sy interceptor;


    public DownloadConfigBuilder setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public DownloadConfigBuilder setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        return this;
    }

    public DownloadConfigBuilder setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
        return this;
    }

    public DownloadConfigBuilder setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public DownloadConfigBuilder setSliceEnabled(boolean sliceEnabled) {
        this.sliceEnabled = sliceEnabled;
        return this;
    }

    public DownloadConfigBuilder setSkipVerify(boolean skipVerify) {
        this.skipVerify = skipVerify;
        return this;
    }

    /**
     * Keeps the caller's list by reference; passing null clears any earlier value.
     */
    public DownloadConfigBuilder setBackupUrls(List<String> backupUrls) {
        this.backupUrls = backupUrls;
        return this;
    }

    public DownloadConfigBuilder setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadConfigBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DownloadConfigBuilder setNotificationText(String content) {
        this.notificationText = content;
        return this;
    }

    public DownloadConfigBuilder setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    public DownloadConfigBuilder setValidateEnabled(boolean validate) {
        this.validateEnabled = validate;
        return this;
    }

    public DownloadConfigBuilder setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
        return this;
    }

    public DownloadConfigBuilder setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public DownloadConfigBuilder setResumeSupported(boolean resumeSupported) {
        this.resumeSupported = resumeSupported;
        return this;
    }

    public DownloadConfigBuilder setCookie(String cookie) {
        this.cookie = cookie;
        return this;
    }

    public DownloadConfigBuilder setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
        return this;
    }

    /**
     * Locks on the list itself so two threads cannot both pass the contains check and add the same
     * listener twice. A null argument is ignored, and a listener already present (compared by
     * equals) is not added again. For example, adding L and then L again leaves one entry; adding
     * L and then M leaves two entries in that order.
     */
    public DownloadConfigBuilder addDownloadListener(k listener) {
        synchronized (downloadListeners) {
            if (listener != null && !downloadListeners.contains(listener)) {
                downloadListeners.add(listener);
            }
        }
        return this;
    }

    public DownloadConfigBuilder setInterceptor(sy interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public DownloadConfigBuilder setRetryCount(int count) {
        this.retryCount = count;
        return this;
    }

    public DownloadConfigBuilder setRetryStrategy(rf strategy) {
        this.retryStrategy = strategy;
        return this;
    }

    /**
     * Overwrites the APK MIME type default; any later getMimeType call returns this value.
     */
    public DownloadConfigBuilder setMimeType(String contentType) {
        this.mimeType = contentType;
        return this;
    }

    public DownloadConfigBuilder setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public DownloadConfigBuilder setListener(vv listener) {
        this.listener = listener;
        return this;
    }

    public DownloadConfigBuilder setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public DownloadConfigBuilder setAllowMobile(boolean allow) {
        this.allowMobile = allow;
        return this;
    }

    public DownloadConfigBuilder setEtag(String etag) {
        this.etag = etag;
        return this;
    }

    public DownloadConfigBuilder setFileName(String name) {
        this.fileName = name;
        return this;
    }

    public DownloadConfigBuilder setMultiThread(boolean enabled) {
        this.multiThread = enabled;
        return this;
    }

    public DownloadConfigBuilder setEnqueueType(h type) {
        this.enqueueType = type;
        return this;
    }



    public DownloadConfigBuilder setContinueOnFail(boolean continueOnFail) {
        this.continueOnFail = continueOnFail;
        return this;
    }



    public DownloadConfigBuilder setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
        return this;
    }

    public DownloadConfigBuilder setAutoRetry(boolean enabled) {
        this.autoRetry = enabled;
        return this;
    }

    /**
     * Replaces the default of 150 with the value given; no unit conversion is done.
     */
    public DownloadConfigBuilder setRefreshIntervalMs(int refresh) {
        this.refreshIntervalMs = refresh;
        return this;
    }



    public DownloadConfigBuilder setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    /**
     * Replaces the default of 5; the value passed is stored as is.
     */
    public DownloadConfigBuilder setMaxThreads(int i) {
        this.maxThreads = i;
        return this;
    }

    public DownloadConfigBuilder setExtra(JSONObject extra) {
        this.extra = extra;
        return this;
    }

    public DownloadConfigBuilder setThreadInfos(List<u> threadInfos) {
        this.threadInfos = threadInfos;
        return this;
    }

    /**
     * Turning this off clears the true default. It has no effect on resumeSupported.
     */
    public DownloadConfigBuilder setResumeEnabled(boolean enabled) {
        this.resumeEnabled = enabled;
        return this;
    }

    public DownloadConfigBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}

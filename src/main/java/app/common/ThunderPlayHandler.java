/*
 * Turns a video link into a playable URL by driving the plugin-provided download engine and
 * polling it once a second on this Handler until success, failure or timeout. parseUrl classifies
 * the link with getUrlType, rewrites it through resolveUrlByType, then either answers at once or
 * starts one of three polling loops: pollParseTask waits for a magnet, HTTP-torrent or thunder
 * link to yield its torrent, downloadAndCheckBt waits for that torrent's first media file, and
 * downloadAndCheckNormal waits for a direct download. Each loop reports through the ParseCallback
 * and ends in resetState, which drops the callback, cancels queued polls and reloads limits from
 * the download config. A new parseUrl resets any earlier one, so one parse runs per instance.
 */
package app.common;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import app.config.ConfigManager;
import app.di.PluginManager;
import app.filter.AppInfoUtils;
import app.log2.Logger;
import app.model.MediaDetail;
import app.model.ResultInfo;
import app.network.HttpUtils;
import app.url.FileUtils;

import com.galvivo.db.service.DownloadService;
import com.galvivo.plugin.provider.IP2pProvider;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.request.net.data.ConfigDownloadBt;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.CacheKeys;
import com.galvivo.request.utils.ConfigDefaults;

import java.util.ArrayList;
import java.util.List;

public class ThunderPlayHandler extends Handler {
    /**
     * Link given to the current parseUrl; pollParseTask finds or starts the engine task for it.
     */
    private String sourceUrl;
    private long taskId;
    /**
     * Last link whose download was checked; startThunderTask and stopThunderTask act on it, and
     * resetState leaves it set.
     */
    private String playUrl;
    private ParseCallback parseCallback;
    /**
     * Local torrent path reported by the engine once the parse task finishes.
     */
    private String torrentUrl;
    /**
     * The link after resolveUrlByType; the normal download loop watches this one.
     */
    private String resolvedUrl;
    private IThunderProvider thunderProvider;

    /**
     * Source of the limits that resetState reloads before every parse.
     */
    private ConfigDownloadBt downloadConfig;
    /**
     * Message codes for the three polling loops; handleMessage dispatches on them.
     */
    public final int MSG_PARSE_TASK = 1000;

    /**
     * Polls left for the torrent parse; each pollParseTask call spends one first, so with a
     * torrent time of 30 the parse gives up on the 30th poll.
     */
    private int remainingTorrentTime;
    public final int MSG_DOWNLOAD_BT = 1001;
    public final int MSG_DOWNLOAD_NORMAL = 1002;

    /**
     * Threshold that a task's getEndTime must pass before playback starts; static, so the value
     * set by resetState is shared by every instance.
     */
    public static long minDownloadSize = 10 * 1024 * 1024;
    private ConfigDownloadBt forceThunderConfig;

    /**
     * When false, a finished torrent is played through the P2P provider instead of waiting for the
     * engine download.
     */
    private boolean thunderEnabled = true;

    private String logTag = "CommonVideoParser";
    /**
     * Polls left for either download loop, reloaded by resetState.
     */
    private int remainingPlayTime;
    private long tempTaskId = -1;

    public ThunderPlayHandler() {
        downloadConfig = ConfigDownloadBt.read();
        forceThunderConfig = ConfigDownloadBt.read();
        thunderProvider = PluginManager.getInstance().findPlugin(IThunderProvider.class);
    }

    private void pollParseTask() {
        // Reuses the engine task already running for this link, or starts a temporary one.
        taskId = thunderProvider.getRunningTaskId(sourceUrl);
        if (taskId == -1) {
            taskId = thunderProvider.startTempTask(sourceUrl);
        }
        remainingTorrentTime--;
        // With no callback there is no one to report to, so the loop stops here.
        if (parseCallback == null) {
            resetState();
            return;
        }
        MediaDetail detail = thunderProvider.getRunningTaskModel(taskId);
        // Finished when the engine reports status 2 or the file named by getAuthor already exists;
        // getAuthor is then used as the local torrent path.
        if (detail.getStatus() == 2 || FileUtils.fileExists(detail.getAuthor())) {
            // For a magnet link sourceUrl does not end in "torrent", so prepareTorrent passes it
            // without reading any file list.
            if (prepareTorrent(sourceUrl)) {
                torrentUrl = detail.getAuthor();
                // A callback returning true takes the torrent itself, and the handler stops
                // without calling resetState.
                if (!parseCallback.onParseSuccessWithResult(torrentUrl)) {
                    if (thunderEnabled) {
                        downloadAndCheckBt();
                    } else {
                        // Type 5 routes the local torrent through the P2P provider's no-server
                        // URL.
                        String url = resolveUrlByType(5, torrentUrl);
                        parseCallback.onParseSuccess(url);
                        resetState();
                    }
                }
            } else {
                parseCallback.onParseFailed(sourceUrl, "没有可播放文件");
                resetState();
            }
        } else {
            if (remainingTorrentTime > 0) {
                // Not finished yet: poll again in one second.
                scheduleMessage(MSG_PARSE_TASK);
            } else {
                parseCallback.onParseFailed(sourceUrl, "解析超时啦");
                resetState();
            }
        }
    }

    /**
     * cvod links are decoded onto the configured P2P domain, links containing "torrent" pass
     * through, and anything else gives null.
     */
    public static String toPlayableUrl(String rawUrl) {
        if (TextUtils.isEmpty(rawUrl))
            return null;
        if (rawUrl.startsWith("cvod")) {
            return decodeCvodUrl(rawUrl);
        }
        if (rawUrl.contains("torrent")) {
            return rawUrl;
        }
        return null;
    }

    /**
     * Type numbers come from getUrlType; types 0, 2, 4 and 7 reach default and pass through
     * unchanged, and any exception, such as a bad Base64 payload, yields an empty string.
     */
    private String resolveUrlByType(int type, final String rawUrl) {
        try {
            IP2pProvider p2pProvider = PluginManager.getInstance().findPlugin(IP2pProvider.class);
            switch (type) {
                default:
                    return rawUrl;
                case 1:
                    return HttpUtils.resolveH5Url(rawUrl);
                case 5:
                case 6:
                    if (p2pProvider != null)
                        return p2pProvider.getPlayUrlNoServer(rawUrl);
                    return rawUrl;
                case 8:
                    String url = decodeCvodUrl(rawUrl);
                    // A decoded cvod link never starts with "http", so whenever the P2P provider
                    // exists it plays the decoded URL.
                    if (!rawUrl.startsWith("http") && p2pProvider != null) {
                        Logger.info("播放方式:BT url=" + url);
                        return p2pProvider.getPlayUrl(url);
                    }
                    return rawUrl;
                case 3:
                    String decoded = new String(Base64.decode(rawUrl.replace("thunder://", ""), Base64.DEFAULT));
                    // Drops two characters from each end of the decoded text, so a 10-character
                    // payload keeps characters 2 to 7.
                    return decoded.substring(2, decoded.length() - 2);
                 }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static DramaVideosBean pickPlayableDrama(List<DramaVideosBean> dramaList) {
        // Needs a non-empty list; the first entry is the fallback.
        DramaVideosBean bestMatch = dramaList.get(0);
        // With priority play 0, the first magnet, HTTP torrent, ed2k, thunder or cvod entry wins
        // over the fallback.
        if (ConfigDownloadBt.read().getPriorityPlay() == 0) {
            for (int i = 0; i < dramaList.size(); i++) {
                int type = getUrlType(dramaList.get(i).getPath());
                if (type == 7 ||
                        type == 6 ||
                        type == 4 ||
                        type == 3 ||
                        type == 8) {
                    bestMatch = dramaList.get(i);
                    break;
                }
            }
        }
        return bestMatch;
    }

    public static String getSourceLabel(String url) {
        if (TextUtils.isEmpty(url))
            return "视频";
        int type = getUrlType(url);
        switch (type) {
            case 1:
            case 0:
                // Local files (type 0) and other links (type 1) are labelled by their file
                // extension in upper case.
                return FileUtils.getExtension(url).toUpperCase();
            case 2:
                return "FTP";
            case 3:
                return "迅雷";
            case 4:
                return "电驴";
            case 7:
                return "磁力";
            case 5:
            case 6:
                return "BT";
            case 8:
                return "CVOD";
        }
        return "视频";
    }

    public static int getUrlType(String url) {
        if (url.startsWith("magnet"))
            return 7;
        if (url.startsWith("cvod"))
            return 8;
        if (url.startsWith("http") && url.contains("torrent"))
            return 6;
        if (url.startsWith("ftp"))
            return 2;
        if (url.startsWith("ed2k://"))
            return 4;
        if (url.startsWith("thunder"))
            return 3;
        if (url.contains(StoragePaths.getExternalFilesDir())
                && url.contains("torrent"))
            return 5;
        if (url.contains(StoragePaths.getExternalFilesDir()))
            return 0;
        return 1;
    }

    /**
     * A torrent (a path or link ending in "torrent") is ready when it lists a media file; every
     * other path is.
     */
    public static boolean prepareTorrent(String url) {
        IThunderProvider provider = PluginManager.getInstance().findPlugin(IThunderProvider.class);
        if (url.endsWith("torrent")) {
            for (ResultInfo file : provider.getTorrentInfo(url)) {
                if (provider.isMediaFile(file.message)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Matches each extension text anywhere in the lower-cased path, not only at its end.
     */
    public static boolean isVideoFile(String path) {
        if (TextUtils.isEmpty(path))
            return false;
        String lower = path.toLowerCase();
        return lower.contains("mp4")
                || lower.contains("rmvb")
                || lower.contains("rm")
                || lower.contains("avi")
                || lower.contains("mkv")
                || lower.contains("3gp")
                || lower.contains("flv")
                || lower.contains("wmv");
    }

    private static String decodeCvodUrl(String rawUrl) {
        String encoded = rawUrl.replace("cvod://", "");
        String decoded = new String(Base64.decode(encoded, Base64.DEFAULT));
        // payload is "flag||path"; flag 1 marks a private link
        String[] parts = decoded.split("\\|\\|");
        // Example: a payload "1||/v/a" yields "/v/a&priv=1" on the domain; without "||" the whole
        // decoded text is appended.
        boolean isPrivate = parts.length > 0 && Integer.parseInt(parts[0]) == 1;
        String path = (parts.length > 1) ? parts[1] + (isPrivate ? "&priv=1" : "") : decoded;
        // The domain comes from remote config, falling back to the default download base URL.
        String domain = ConfigManager.getInstance().getString("config.p2p.domain", ConfigDefaults.downloadBaseUrl);
        return domain + path;
    }

    public static ThunderPlayHandler create() {
        return new ThunderPlayHandler();
    }

    /**
     * Every finished, failed or cancelled parse ends here: removing all three message kinds stops
     * any queued poll, and dropping the callback stops later reports.
     */
    private void resetState() {
        torrentUrl = null;
        tempTaskId = -1;
        thunderEnabled = downloadConfig.isThunderEnable();
        remainingTorrentTime = downloadConfig.getTorrentTime();
        remainingPlayTime = downloadConfig.getPlayTime();
        // Example: a config min size of 10240 gives a threshold of 10485760.
        minDownloadSize = downloadConfig.getMinSize() * 1024;
        parseCallback = null;
        removeMessages(MSG_DOWNLOAD_BT);
        removeMessages(MSG_PARSE_TASK);
        removeMessages(MSG_DOWNLOAD_NORMAL);
    }

    private void scheduleMessage(int messageType) {
        // Removing first keeps at most one pending message of each kind, so a loop never runs
        // twice in parallel.
        removeMessages(messageType);
        sendEmptyMessageDelayed(messageType, 1000);
    }

    /**
     * The media files the torrent lists (code: the file's index in the torrent).
     */
    public List<ResultInfo> listTorrentFiles(String path) {
        List<ResultInfo> files = new ArrayList<>();
        for (ResultInfo file : thunderProvider.getTorrentInfo(path)) {
            if (thunderProvider.isMediaFile(file.message)) {
                files.add(file);
            }
        }
        return files;
    }

    public void cancelTasks() {
        // Stops the engine task for playUrl before resetState clears the parse.
        stopThunderTask();
        resetState();
    }

    public void downloadAndCheckBt() {
        // Each call spends one poll, even when it then fails early.
        remainingPlayTime--;
        List<ResultInfo> files = listTorrentFiles(torrentUrl);
        if (parseCallback == null) {
            resetState();
            return;
        }
        // The torrent file must already be on disk; otherwise the parse fails at once.
        if (!TextUtils.isEmpty(torrentUrl) && FileUtils.fileExists(torrentUrl)) {
            if (remainingPlayTime <= 0) {
                parseCallback.onParseFailed(torrentUrl, "下载视频超时啦");
                resetState();
                return;
            }
            if (files.isEmpty()) {
                parseCallback.onParseFailed(torrentUrl, "没有可播放文件啦");
                resetState();
                return;
            }
            // Looks the task up by torrent path, starting a temporary one when none is running.
            MediaDetail detail = thunderProvider.getRunningTaskModel(torrentUrl);
            if (detail == null) {
                tempTaskId = thunderProvider.startTempTask(torrentUrl);
                detail = thunderProvider.getRunningTaskModel(tempTaskId);
            }
            playUrl = torrentUrl;
            Logger.debug(logTag, "downloadAndCheckBT download size=" + detail.getEndTime() + " playUrl=" + playUrl);
            // Status 1 or 2 with getEndTime above minDownloadSize means enough is ready, and the
            // first listed media file is played.
            if (detail.getStatus() == 1 || detail.getStatus() == 2) {
                if (detail.getEndTime() > minDownloadSize) {
                    String url = thunderProvider.getTorrentPlayUrl(torrentUrl, files.get(0).code);
                    Logger.debug(logTag, "downloadAndCheckBT download size=" + detail.getEndTime() + " playUrl=" + url);
                    parseCallback.onParseSuccess(url);
                    resetState();
                    return;
                }
            }
            scheduleMessage(MSG_DOWNLOAD_BT);
        } else {
            parseCallback.onParseFailed(torrentUrl, "检测到种子为空");
            resetState();
        }
    }

    /**
     * Must run only while a parse is active, because it reports straight to parseCallback.
     */
    public void downloadAndCheckNormal() {
        remainingPlayTime--;
        if (remainingPlayTime <= 0) {
            parseCallback.onParseFailed(torrentUrl, "下载视频超时啦");
            resetState();
            return;
        }
        MediaDetail detail = thunderProvider.getRunningTaskModel(resolvedUrl);
        if (detail == null) {
            tempTaskId = thunderProvider.startTempTask(resolvedUrl);
            detail = thunderProvider.getRunningTaskModel(tempTaskId);
        }
        Logger.debug(logTag, "downloadAndCheckNormal download size=" + detail.getEndTime() + " =" + resolvedUrl);
        playUrl = resolvedUrl;
        if (detail.getStatus() == 1 || detail.getStatus() == 2) {
            if (detail.getEndTime() > minDownloadSize) {
                // Plays the engine's local file, named by getAuthor, through getPlayUrl.
                String url = thunderProvider.getPlayUrl(detail.getAuthor());
                Logger.debug(logTag, "downloadAndCheckNormal download size=" + detail.getEndTime() + " playUrl=" + url);
                parseCallback.onParseSuccess(url);
                resetState();
                return;
            }
        }
        scheduleMessage(MSG_DOWNLOAD_NORMAL);
    }

    public void startThunderTask() {
        if (!TextUtils.isEmpty(playUrl)) {
            int type = getUrlType(playUrl);
            // Only HTTP-torrent links, or any link while isForceThunder is on, get an engine task.
            if (type == 6 || forceThunderConfig.isForceThunder()) {
                thunderProvider.startTempTask(playUrl);
            }
        }
    }

    public void parseUrl(boolean forceComplete, String rawUrl, ParseCallback callback) {
        // With parsing turned off globally, the raw link is reported as success untouched.
        if (!CacheKeys.parseEnabled) {
            callback.onParseSuccess(rawUrl);
            return;
        }
        // Clears any earlier parse so its callback and queued polls cannot leak into this one.
        resetState();
        sourceUrl = rawUrl;
        parseCallback = callback;
        int type = getUrlType(rawUrl);
        resolvedUrl = resolveUrlByType(type, rawUrl);
        // Magnet, HTTP-torrent and thunder links must first have their torrent fetched.
        if (type == 7 || type == 6 || type == 3) {
            parseCallback.onParseStart(resolvedUrl);
            pollParseTask();
        } else {
            // Other links enter the normal download loop only when forceComplete is false,
            // isForceThunder is on, the link is not a local file (type 0) and AppInfoUtils does
            // not exclude it; e.g. an ftp link under force mode is polled until it passes
            // minDownloadSize.
            if (!forceComplete && forceThunderConfig.isForceThunder() && type != 0 && !AppInfoUtils.isExcludedUrl(rawUrl)) {
                parseCallback.onParseStart(resolvedUrl);
                downloadAndCheckNormal();
            } else {
                parseCallback.onParseSuccess(resolvedUrl);
            }
        }
    }

    public void stopThunderTask() {
        if (!TextUtils.isEmpty(playUrl)) {
            int type = getUrlType(playUrl);
            // Links saved as download records keep their engine task; only the rest are stopped.
            if (DownloadService.getRecordByUrl(playUrl) == null) {
                if (type == 6 || forceThunderConfig.isForceThunder()) {
                    thunderProvider.stopTask(playUrl);
                }
            }
        }
    }

    /**
     * Delivers the delayed polls queued by scheduleMessage on the looper of the thread that
     * created this Handler.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DOWNLOAD_BT:
                downloadAndCheckBt();
                break;
            case MSG_DOWNLOAD_NORMAL:
                downloadAndCheckNormal();
                break;
            case MSG_PARSE_TASK:
                pollParseTask();
                break;
        }
    }

    /**
     * Default methods only log, so a subclass overrides just the events it needs.
     */
    public abstract static class ParseCallback {
        public void onParseSuccess(String url) {
            Logger.info("解析成功：" + url);
        }

        public void onParseFailed(String url, String error) {
            Logger.info("解析失败：" + url);
        }

        public void onParseStart(String task) {
            Logger.info("开始解析：" + task);
        }

        /**
         * Returning true takes the finished torrent and ends the handler's work on it; false lets
         * it go on to play the torrent.
         */
        public boolean onParseSuccessWithResult(String torrentUrl) {
            Logger.info("解析成功：" + torrentUrl);
            return false;
        }
    }
}

package com.galvivo.thunder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.thunder.engine.P2pDownloadEngine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.common.StoragePaths;
import app.common.ThunderPlayHandler;
import app.model.Marker;
import app.model.MediaDetail;
import app.model.ResultInfo;

/**
 * Thunder/BT download plugin, loaded by name at start when CacheKeys.thunderEnabled is on. It keeps
 * its tasks in the P2P download engine, one per link (or torrent file), saved under the BT folder,
 * and reports each as a MediaDetail: coverUrl the link, author the file it writes (the torrent file
 * for a torrent task), description the name, startTime/endTime the total and downloaded bytes,
 * updateTime the speed, status 0 waiting, 1 running, 2 done, 3 failed, type the link's type
 * (ThunderPlayHandler.getUrlType).
 */
public class ThunderProvider implements IThunderProvider {

    private static final String[] MEDIA_EXTENSIONS = {
            ".mp4", ".mkv", ".avi", ".rmvb", ".rm", ".flv", ".mov", ".wmv", ".ts", ".m3u8", ".3gp", ".mpg", ".mpeg", ".webm", ".m4v"
    };

    private final P2pDownloadEngine engine = P2pDownloadEngine.getInstance();
    private Marker listener;

    @Override
    public void init(Context context) {
    }

    @Override
    public void setThunderListener(Marker listener) {
        this.listener = listener;
    }

    /**
     * The task of a link, or of the file a task wrote; null when there is none. A downloaded
     * torrent file is a link of its own: its BT task, not the task that fetched it.
     */
    private P2pDownloadEngine.Task find(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        boolean torrent = url.endsWith(".torrent") && new File(url).isFile();
        for (P2pDownloadEngine.Task task : engine.getTasks()) {
            if (url.equals(task.url) || (!torrent && url.equals(task.filePath))) {
                return task;
            }
        }
        return null;
    }

    private MediaDetail toDetail(P2pDownloadEngine.Task task) {
        if (task == null) {
            return null;
        }
        MediaDetail detail = new MediaDetail();
        detail.setCoverUrl(task.url);
        detail.setAuthor(task.filePath);
        detail.setDescription(task.name);
        detail.setStartTime(task.totalBytes);
        detail.setEndTime(task.downloadedBytes);
        detail.setUpdateTime(task.speed);
        detail.setStatus(task.state);
        detail.setType(ThunderPlayHandler.getUrlType(task.url));
        return detail;
    }

    @Override
    public MediaDetail startTask(String url) {
        P2pDownloadEngine.Task task = find(url);
        if (task == null) {
            return toDetail(engine.getTask(engine.addTask(url, StoragePaths.getBtDir(), null)));
        }
        engine.resumeTask(task.id);
        return toDetail(task);
    }

    @Override
    public void startTask(String url, String torrentPath, String referer, String savePath, String name) {
        P2pDownloadEngine.Task task = find(url);
        if (task != null) {
            if (!TextUtils.isEmpty(name)) {
                task.name = name;
            }
            engine.resumeTask(task.id);
            return;
        }
        engine.addTask(url, TextUtils.isEmpty(savePath) ? StoragePaths.getBtDir() : savePath, name);
    }

    @Override
    public void stopTask(String url) {
        P2pDownloadEngine.Task task = find(url);
        if (task != null) {
            engine.stopTask(task.id);
        }
    }

    @Override
    public void deleteAllTask() {
        for (P2pDownloadEngine.Task task : engine.getTasks()) {
            engine.removeTask(task.id, false);
        }
    }

    @Override
    public void deleteTask(String url) {
        P2pDownloadEngine.Task task = find(url);
        if (task != null) {
            engine.removeTask(task.id, false);
        }
    }

    @Override
    public MediaDetail queryTask(String url) {
        return toDetail(find(url));
    }

    @Override
    public List<MediaDetail> queryTask() {
        List<MediaDetail> list = new ArrayList<>();
        for (P2pDownloadEngine.Task task : engine.getTasks()) {
            list.add(toDetail(task));
        }
        return list;
    }

    @Override
    public long getRunningTaskId(String url) {
        P2pDownloadEngine.Task task = find(url);
        return task == null ? -1 : task.id;
    }

    @Override
    public long startTempTask(String url) {
        P2pDownloadEngine.Task task = find(url);
        if (task != null) {
            engine.resumeTask(task.id);
            return task.id;
        }
        return engine.addTask(url, StoragePaths.getBtDir(), null);
    }

    @Override
    public MediaDetail getRunningTaskModel(long taskId) {
        return toDetail(engine.getTask(taskId));
    }

    @Override
    public MediaDetail getRunningTaskModel(String url) {
        return toDetail(find(url));
    }

    /**
     * The media and other files of a torrent, by the torrent file's path or by the link whose task
     * downloaded it.
     */
    @Override
    public List<ResultInfo> getTorrentInfo(String torrentPath) {
        List<ResultInfo> list = new ArrayList<>();
        String path = localTorrent(torrentPath);
        if (path == null) {
            return list;
        }
        try {
            for (P2pDownloadEngine.TorrentFile file : P2pDownloadEngine.readTorrent(path)) {
                ResultInfo info = new ResultInfo();
                info.code = file.index;
                info.message = file.path;
                list.add(info);
            }
        } catch (IOException e) {
            list.clear();
        }
        return list;
    }

    private String localTorrent(String torrentPath) {
        if (TextUtils.isEmpty(torrentPath)) {
            return null;
        }
        if (new File(torrentPath).isFile()) {
            return torrentPath;
        }
        P2pDownloadEngine.Task task = find(torrentPath);
        return task != null && task.filePath != null && new File(task.filePath).isFile() ? task.filePath : null;
    }

    /**
     * Where a torrent's file is written: the torrent's content folder (its name) in the folder of
     * the torrent file.
     */
    @Override
    public String getTorrentPlayUrl(String torrentPath, int fileIndex) {
        String path = localTorrent(torrentPath);
        if (path == null) {
            return null;
        }
        try {
            String name = P2pDownloadEngine.readTorrentName(path);
            for (P2pDownloadEngine.TorrentFile file : P2pDownloadEngine.readTorrent(path)) {
                if (file.index == fileIndex) {
                    return new File(new File(new File(path).getParentFile(), name), file.path).getPath();
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /** A file being downloaded plays from where it is written. */
    @Override
    public String getPlayUrl(String path) {
        return path;
    }

    @Override
    public String getDownloadSavePath(String url) {
        P2pDownloadEngine.Task task = find(url);
        if (task == null || task.filePath == null) {
            return StoragePaths.getBtDir();
        }
        return new File(task.filePath).getParent();
    }

    @Override
    public boolean isMediaFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        String name = fileName.toLowerCase(Locale.ROOT);
        for (String ext : MEDIA_EXTENSIONS) {
            if (name.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /** The link trimmed; a thunder:// link becomes the address it stands for. */
    @Override
    public String formatUrl(String url) {
        return url == null ? null : P2pDownloadEngine.decodeThunderUrl(url.trim());
    }

    @Override
    public String getUrlName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = Uri.parse(url).getLastPathSegment();
        return path == null ? "" : path;
    }
}

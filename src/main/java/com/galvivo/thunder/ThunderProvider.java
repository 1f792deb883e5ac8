package com.galvivo.thunder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.galvivo.plugin.provider.IThunderProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.model.Marker;
import app.model.MediaDetail;

/**
 * Thunder/BT download plugin, loaded by name at start when CacheKeys.thunderEnabled is on. The
 * P2P download engine it drives is not in the build: it holds no task, so every query answers
 * "none" (null, an empty list, -1) and starting a task does nothing. The link helpers (url name,
 * media file check) work on their own.
 */
public class ThunderProvider implements IThunderProvider {

    private static final String[] MEDIA_EXTENSIONS = {
            ".mp4", ".mkv", ".avi", ".rmvb", ".rm", ".flv", ".mov", ".wmv", ".ts", ".m3u8", ".3gp", ".mpg", ".mpeg", ".webm", ".m4v"
    };

    private Marker listener;

    @Override
    public void init(Context context) {
    }

    @Override
    public void setThunderListener(Marker listener) {
        this.listener = listener;
    }

    @Override
    public MediaDetail startTask(String url) {
        return null;
    }

    @Override
    public void startTask(String url, String torrentPath, String referer, String savePath, String name) {
    }

    @Override
    public void stopTask(String url) {
    }

    @Override
    public void deleteAllTask() {
    }

    @Override
    public MediaDetail queryTask(String url) {
        return null;
    }

    @Override
    public List<MediaDetail> queryTask() {
        return new ArrayList<>();
    }

    @Override
    public long getRunningTaskId(String url) {
        return -1;
    }

    @Override
    public long startTempTask(String url) {
        return -1;
    }

    @Override
    public MediaDetail getRunningTaskModel(long taskId) {
        return null;
    }

    @Override
    public MediaDetail getRunningTaskModel(String url) {
        return null;
    }

    @Override
    public void getTorrentInfo(String torrentPath) {
    }

    @Override
    public String getTorrentPlayUrl(String torrentPath, int fileIndex) {
        return null;
    }

    @Override
    public String getPlayUrl(String path) {
        return null;
    }

    @Override
    public String getDownloadSavePath(String url) {
        return null;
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

    @Override
    public String formatUrl(String url) {
        return url == null ? null : url.trim();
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

/*
 * Download plugin contract for Thunder and BT tasks. Ordinary tasks are keyed by their link or
 * torrent path, and changes are reported to the Marker set with setThunderListener.
 * Play-while-downloading uses a temporary task whose id comes from startTempTask, and -1 stands
 * for no running task. Torrent contents are listed by file index, and that same index picks a
 * file's play address.
 */
package com.galvivo.plugin.provider;

import java.util.List;

import app.di.Plugin;
import app.model.Marker;
import app.model.MediaDetail;
import app.model.ResultInfo;

/**
 * 下载（迅雷/BT）插件（MaxApplication 按名称加载 com.galvivo.thunder.ThunderProvider）。
 * 任务以链接（或种子路径）标识；边下边播的临时任务以 id 标识，没有时为 -1。
 */
public interface IThunderProvider extends Plugin {
    /**
     * 任务状态变化的监听者。
     */
    void setThunderListener(Marker listener);

    /**
     * 开始（或继续）该链接的下载任务，返回任务信息。
     */
    MediaDetail startTask(String url);

    /**
     * 新建下载任务。
     */
    void startTask(String url, String torrentPath, String referer, String savePath, String name);

    void stopTask(String url);

    void deleteAllTask();

    /**
     * 删除该链接的任务及其文件。
     */
    void deleteTask(String url);

    /**
     * 该链接的任务信息，没有时为 null。
     */
    MediaDetail queryTask(String url);

    /**
     * 全部下载任务。
     */
    List<MediaDetail> queryTask();

    /**
     * 正在运行的该链接任务的 id，没有时为 -1。
     */
    long getRunningTaskId(String url);

    /**
     * 为边下边播开始临时任务，返回任务 id。
     */
    long startTempTask(String url);

    /**
     * Looks up the running task by the id from startTempTask or getRunningTaskId; the overload
     * below looks it up by link instead.
     */
    MediaDetail getRunningTaskModel(long taskId);

    MediaDetail getRunningTaskModel(String url);

    /**
     * 读取种子信息：种子里的文件（code 为文件序号，message 为文件名），读不出时为空列表。
     */
    List<ResultInfo> getTorrentInfo(String torrentPath);

    /**
     * 种子中第 fileIndex 个文件的播放地址。
     */
    String getTorrentPlayUrl(String torrentPath, int fileIndex);

    /**
     * 下载中文件的播放地址。
     */
    String getPlayUrl(String path);

    String getDownloadSavePath(String url);

    boolean isMediaFile(String fileName);

    /**
     * 规范化下载链接（如迅雷专用链接转为原始链接）。
     */
    String formatUrl(String url);

    /**
     * 由链接得到的文件名。
     */
    String getUrlName(String url);
}

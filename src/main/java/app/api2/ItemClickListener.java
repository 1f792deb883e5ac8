/*
 * Receives a click on a download item together with its task, task info and status.
 */
package app.api2;

import app.download.model.DownloadTask2;

import app.download.model.TaskInfo;

import app.download.model.DownloadStatus;

/**
 * 点击事件监听接口
 */
public interface ItemClickListener {
    void onItemClick(DownloadTask2 task, TaskInfo type, DownloadStatus status);
}

/*
 * Lets callers veto a task's start, its start with download info, or its resume, each through a
 * boolean.
 */
package app.api2;

import com.ss.android.socialbase.downloader.h.b;

import app.download.model.DownloadTask2;

public interface DownloadInterceptor {
    boolean canStart(DownloadTask2 task);
    boolean canStartTask(DownloadTask2 task, b downloadInfo);
    boolean canResume(DownloadTask2 task, b downloadInfo);
}

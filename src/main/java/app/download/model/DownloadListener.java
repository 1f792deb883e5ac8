/*
 * Callbacks for each stage of a download: reset, start, active, failure, pause, finish and
 * install. Start receives the task and a possibly null status; the later stages receive a
 * DownloadSnapshot.
 */
package app.download.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.download.event.DownloadSnapshot;

public interface DownloadListener {
    void onReset();

    void onDownloadStart(@NonNull DownloadTask2 downloadTask, @Nullable DownloadStatus downloadStatus);

    void onDownloadActive(DownloadSnapshot downloadInfo, int progress);

    void onDownloadFailed(DownloadSnapshot downloadInfo);

    void onDownloadPaused(DownloadSnapshot downloadInfo, int percent);

    void onDownloadFinished(DownloadSnapshot downloadInfo);

    void onInstalled(DownloadSnapshot downloadInfo);
}

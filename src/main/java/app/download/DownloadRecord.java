/*
 * Pairs an Aria download task with its status, read through getters; the fields are
 * package-private, so code in app.download can reassign them.
 */
package app.download;

import com.arialyy.aria.core.task.DownloadTask;
import com.galvivo.download.aria.AriaDownloadHandler;

public class DownloadRecord {
    AriaDownloadHandler.AriaTaskStatus status;
    DownloadTask task;

    public DownloadRecord(AriaDownloadHandler.AriaTaskStatus status, DownloadTask task) {
        this.status = status;
        this.task = task;
    }

    public AriaDownloadHandler.AriaTaskStatus getStatus() {
        return status;
    }

    public DownloadTask getTask() {
        return task;
    }
}

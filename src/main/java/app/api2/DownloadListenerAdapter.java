/*
 * Gives each of the seven overridden DownloadListener callbacks an empty body, so a subclass
 * overrides only the events it handles and the rest do nothing.
 */
package app.api2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.download.model.DownloadTask2;

import app.download.event.DownloadSnapshot;

import app.download.model.DownloadListener;

import app.download.model.DownloadStatus;

public class DownloadListenerAdapter implements DownloadListener {
    @Override
    public void onReset() {

    }

    @Override
    public void onDownloadStart(@NonNull DownloadTask2 task, @Nullable DownloadStatus currentStatus) {

    }

    @Override
    public void onDownloadActive(DownloadSnapshot result, int totalBytes) {

    }

    @Override
    public void onDownloadPaused(DownloadSnapshot result, int totalBytes) {

    }

    @Override
    public void onDownloadFailed(DownloadSnapshot result) {

    }

    @Override
    public void onDownloadFinished(DownloadSnapshot result) {

    }

    @Override
    public void onInstalled(DownloadSnapshot result) {

    }
}

/*
 * Holds the model, start time and callback that DelayedInvokeTask reads after startCheck registers
 * this listener with d.d().
 */
package app.background;

import com.ss.android.socialbase.downloader.d.d;

import app.download.client.TaskExecutor;

import app.download.api.NativeDownloadModel;

final class InstallCheckCallback implements d.d_2 {

    final NativeDownloadModel model;
    final long startTime;
    final BoolCallbackWrapper checkCallback;

    InstallCheckCallback(NativeDownloadModel model, long startTime,
            BoolCallbackWrapper checkCallback) {
        this.model = model;
        this.startTime = startTime;
        this.checkCallback = checkCallback;
    }

    @Override
    public void b() {
        // do nothing
    }

    @Override
    public void hc() {
        // Passes itself to d.d().hc before posting the task, and b() does nothing.
        d.d().hc(this);

        TaskExecutor.getInstance().post(new DelayedInvokeTask(this));
    }
}

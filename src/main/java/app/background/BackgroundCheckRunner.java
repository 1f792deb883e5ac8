/*
 * Schedules a check on TaskExecutor with the given delay and reports its outcome to the callback.
 * When background invoke is allowed, or link optimisation is off, the answer is false at once;
 * otherwise DeepLinkHelper.startCheck runs and its boolean is passed on unchanged.
 */
package app.background;

import androidx.annotation.NonNull;

import app.download.client.TaskExecutor;

import app.download.api.NativeDownloadModel;

public class BackgroundCheckRunner {
    public void runWithCheck(@NonNull final NativeDownloadModel model, @NonNull final BoolCallback callback, int delay) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (BackgroundInvokeChecker.isBackgroundInvokeAllowed(model)) {
                    callback.onResult(false);
                } else if (!DeepLinkHelper.isLinkOptEnabled(model)) {
                    callback.onResult(false);
                } else {
                    DeepLinkHelper.startCheck(model, new BoolCallbackWrapper() {
                        @Override
                        public void onResult(boolean result) {
                            callback.onResult(result);
                        }
                    });
                }
            }
        }, delay);
    }
}

/*
 * Keeps the last created activity in a static field, which is cleared whenever any activity is
 * destroyed. Only when Flags.FALSE_4 is true, it asks ThunderAddDialog to check the clipboard
 * against that activity on each activity resume and each primary clip change. Both paths run only
 * if the instance is registered as lifecycle callbacks and also as a clipboard listener.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.os.Bundle;

import app.config2.Flags;

import dialog.ThunderAddDialog;

/**
 * 监听剪切板与Activity生命周期。
 *
 */
public class ClipboardListener implements Application.ActivityLifecycleCallbacks, ClipboardManager.OnPrimaryClipChangedListener {

    public static Activity currentActivity;

    @Override
    public void onActivityResumed(Activity activity) {
        if (Flags.FALSE_4) {
            ThunderAddDialog.checkClipboard(currentActivity);
        }

    }

    @Override
    public void onPrimaryClipChanged() {
        if (Flags.FALSE_4) {
            // No check runs while no activity is tracked or while the tracked one is finishing.
            if (currentActivity != null && !currentActivity.isFinishing()) {
                ThunderAddDialog.checkClipboard(currentActivity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

}

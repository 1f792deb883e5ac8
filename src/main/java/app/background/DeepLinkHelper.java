/*
 * Reports whether an install flag flipped during an app-link check, then polls for the model's
 * package and sends a success event when it shows up. startCheck reads the flag from d.d().hc()
 * before and after an optional refresh and hands the result to the callback. It then starts
 * scheduleCheck polling and, if the flag is still false, registers an InstallCheckCallback stamped
 * with the start time. The remaining getters read per-model settings from DownloadSettings, each
 * with its own default.
 */
package app.background;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.utils.mq;
import com.ss.android.socialbase.downloader.d.d;

import app.download.client.TaskExecutor;

import app.helper.DownloadSettings;
import app.helper.AppLinkUtils;

import app.velralor.EventSender;

import app.download.api.NativeDownloadModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkHelper {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A null model still gets a callback result, but no polling or listener is set up for it.
     */
    public static void startCheck(final NativeDownloadModel model, @NonNull final BoolCallbackWrapper checkCallback) {
        boolean mHasInstall = d.d().hc();

        // The refresh runs only when the first read was false and only on API 29 or later, so the
        // second read can differ only in that case.
        if (!mHasInstall && Build.VERSION.SDK_INT >= 29) {
            AppLinkUtils.refreshInstallState();
        }

        boolean installNow = d.d().hc();

        // True only for a false-to-true change: false then true gives true, while true then true
        // gives false.
        boolean firstInstalled = !mHasInstall && installNow;

        if (model != null) {
            model.setInstallCheckDone(firstInstalled);
        }

        checkCallback.onResult(firstInstalled);

        if (model == null) {
            return;
        }

        scheduleCheck(model, getCheckCount(model));

        // The listener is registered only when the flag is still false after the refresh.
        if (installNow) {
            return;
        }

        long startTs = System.currentTimeMillis();

        d.d().d(new InstallCheckCallback(model, startTs, checkCallback));
    }

    static void scheduleCheck(@NonNull final NativeDownloadModel model, final int count) {
        if (count <= 0) {
            return;
        }

        // The setting is in seconds: the default 1 becomes 1000 ms, so the default 10 polls span
        // about 10 seconds.
        final int delay = getCheckDelay(model) * 1000;

        // Polls until the app is installed, at most count times
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppLinkUtils.isAppInstalled(model.getSuffix())) {
                    JSONObject eventJson = new JSONObject();

                    try {
                        // The flag is read when the poll runs, so a later
                        // setInstallCheckDone(true) from DelayedInvokeTask makes this report 1.
                        eventJson.putOpt("deeplink_source", model.isInstallCheckDone() ? 1 : 2);
                    } catch (JSONException e) {
                        mq.d(e);
                    }

                    EventSender.getInstance().sendEvent("deeplink_success_2", eventJson, model);
                } else {
                    scheduleCheck(model, count - 1);
                }
            }
        }, delay);
    }

    /**
     * Each switch is on only when the setting equals exactly 1; any other value reads as off.
     */
    public static boolean isInvokeEnabled(NativeDownloadModel model) {
        return DownloadSettings.resolveSettings(model).hc("app_link_opt_invoke_switch") == 1;
    }

    public static boolean isDialogEnabled(NativeDownloadModel model) {
        return DownloadSettings.resolveSettings(model).hc("app_link_opt_dialog_switch") == 1;
    }

    public static boolean isInstallEnabled(NativeDownloadModel model) {
        return DownloadSettings.resolveSettings(model).hc("app_link_opt_install_switch") == 1;
    }

    public static boolean isLinkOptEnabled(NativeDownloadModel model) {
        return DownloadSettings.resolveSettings(model).hc("app_link_opt_switch") == 1;
    }

    /**
     * The setting is in seconds and the default 3 gives 3000 ms, the same value returned for a
     * null model.
     */
    public static long getBackTimeLimit(NativeDownloadModel model) {
        if (model == null) {
            return 3000L;
        }

        long time = DownloadSettings.resolveSettings(model).d("app_link_opt_back_time_limit", 3) * 1000;

        return time;
    }

    static int getCheckCount(NativeDownloadModel model) {
        return DownloadSettings.resolveSettings(model).d("app_link_check_count", 10);
    }

    private static int getCheckDelay(NativeDownloadModel model) {
        return DownloadSettings.resolveSettings(model).d("app_link_check_delay", 1);
    }

    /**
     * Compared against elapsed milliseconds, so the default 300000 is five minutes.
     */
    static long getCheckTimeout(NativeDownloadModel model) {
        return DownloadSettings.resolveSettings(model).d("app_link_check_timeout", 300000L);
    }

}

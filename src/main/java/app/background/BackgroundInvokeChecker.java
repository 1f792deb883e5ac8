/*
 * Gates invoking the app from the background for a config: the answer is true only when every
 * condition in the chain holds.
 */
package app.background;

import android.os.Build;

import androidx.annotation.NonNull;

import app.base2.AppContextProvider;

import app.helper.DownloadSettings;

import app.config3.ChannelProvider;

import app.download.api.ConfigEntry;

public class BackgroundInvokeChecker {
    public static boolean isBackgroundInvokeAllowed(@NonNull ConfigEntry config) {
        // Short-circuit order matters here: the null check must come before isForeground, and the
        // settings switch is read only on API levels below 29 with channel support.
        return ChannelProvider.isBackgroundInvokeSupported() && Build.VERSION.SDK_INT < 29
                && AppContextProvider.getActivityState() != null
                && AppContextProvider.getActivityState().isForeground()
                && DownloadSettings.resolveSettings(config).getInt("invoke_app_form_background_switch") == 1
                && config.isRequired();
    }
}

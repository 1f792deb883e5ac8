/*
 * Static helpers for the lock-screen feature. They cover a stored on/off setting, the status bar
 * height, a receiver for screen, unlock, battery, time and system-dialog broadcasts, and calls
 * that wake the screen and turn off the keyguard. Every helper reaches the system through the
 * AppContext application context, so that context must be set before any helper is called.
 */
package screen;

import app.filter.ScreenDimens;
import android.app.KeyguardManager;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.ScreenLockReceiver;

import app.common.AppContext;
import app.common.SpTools;

public class ScreenLocks {
    public static ScreenState state;
    public static String userPresentAction = "android.intent.action.USER_PRESENT";

    public static void setLockEnabled(boolean enabled) {
        SpTools.getInstance().putBoolean(AppContext.getString(R.string.key_lock_screen), enabled);
    }

    public static float getStatusBarHeight() {
        float statusBarHeight = ScreenDimens.getStatusBarHeight(AppContext.context);
        // A non-positive height from ScreenDimens falls through to the platform's
        // status_bar_height dimension. If that resource is also absent, the non-positive value is
        // returned unchanged.
        if (statusBarHeight > 0.0f) {
            return statusBarHeight;
        }
        // Fall back to the system dimension resource
        int identifier = AppContext.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? AppContext.context.getResources().getDimension(identifier) : statusBarHeight;
    }

    public static void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        intentFilter.addAction("android.intent.action.TIME_TICK");
        intentFilter.addAction("android.intent.action.TIME_SET");
        // Each call registers another receiver instance, so this should run once.
        AppContext.context.registerReceiver(new ScreenLockReceiver(), intentFilter);
    }

    /**
     * The setting is keyed by a string resource. When it has never been stored, this reports true.
     */
    public static boolean isLockEnabled() {
        return SpTools.getInstance().getBoolean(AppContext.getString(R.string.key_lock_screen), true);
    }

    public static void unlockScreen() {
        try {
            // The wake lock is released right after it is acquired, so it holds nothing
            // afterwards. Any throwable from either system service is only printed.
            PowerManager.WakeLock wakeLock = ((PowerManager) AppContext.context.getSystemService("power")).newWakeLock(268435466, "bright");
            wakeLock.acquire();
            wakeLock.release();
            ((KeyguardManager) AppContext.context.getSystemService("keyguard")).newKeyguardLock("unLock").disableKeyguard();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static boolean isKeyguardLocked() {
        // True while the keyguard restricts input.
        return ((KeyguardManager) AppContext.context.getSystemService("keyguard")).inKeyguardRestrictedInputMode();
    }
}

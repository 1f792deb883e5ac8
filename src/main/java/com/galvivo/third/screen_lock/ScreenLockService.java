package com.galvivo.third.screen_lock;

import android.content.Context;
import android.content.Intent;

import app.common.AppContext;
import screen.ScreenLocks;

/**
 * Opens the lock-screen page when the screen goes off (ScreenLockReceiver), if the user turned
 * the lock screen on in the settings.
 */
public class ScreenLockService {

    public static void startActivity() {
        Context context = AppContext.getContext();
        if (context == null || !ScreenLocks.isLockEnabled()) {
            return;
        }
        Intent intent = new Intent(context, ScreenLockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException ignored) {
            // Starting from the background can be refused; the lock page is then skipped.
        }
    }
}

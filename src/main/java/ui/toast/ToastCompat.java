package ui.toast;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Works around the Android 7.1 crash where a toast shown after its window token expired throws
 * WindowManager.BadTokenException from the toast's internal handler: on that version the handler
 * of Toast.mTN is wrapped so the exception is caught. Other versions are left untouched.
 */
final class ToastCompat {

    private ToastCompat() {
    }

    static void hook(Toast toast) {
        if (toast == null || Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler handler = (Handler) handlerField.get(tn);
            // Hooked once: a second call finds the wrapper already in place.
            if (handler instanceof SafeHandler) {
                return;
            }
            handlerField.set(tn, new SafeHandler(handler));
        } catch (Exception ignored) {
        }
    }

    private static class SafeHandler extends Handler {
        private final Handler impl;

        SafeHandler(Handler impl) {
            super(impl.getLooper());
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException ignored) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }
}

/*
 * A lazily created singleton Handler bound to the main looper, with helpers for running work on
 * the main thread. runOrPost runs the task inline when already on the main thread and posts it
 * otherwise. postDelayedSafe always posts with a delay and only reports which thread called it.
 */
package thread;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class MainHandler extends Handler {
    /**
     * Created on the first getInstance call, inside a lock on the class.
     */
    private static MainHandler instance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        if (instance == null) {
            synchronized (MainHandler.class) {
                if (instance == null) {
                    instance = new MainHandler();
                }
            }
        }
        return instance;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 如果是主线程就立即同步执行Runnable，否则post
     *
     * @param runnable
     * @return true表示是在主线程执行，false表示没有在主线程执行
     */
    public final boolean runOrPost(@NonNull Runnable runnable) {
        boolean isMainThread = false;
        // A null runnable returns false without running or posting anything, despite the non-null
        // annotation.
        if (runnable == null) {
            return false;
        }

        if (isMainThread()) {
            isMainThread = true;
            // Runs synchronously before returning, so a caller on the main thread sees its effects
            // at once.
            runnable.run();
        } else {
            post(runnable);
        }
        return isMainThread;
    }

    /**
     * 延迟post Runnable
     *
     * @return true表示调用时在主线程，false表示不在主线程
     */
    public final boolean postDelayedSafe(@NonNull Runnable runnable, long time) {
        boolean isMainThread = false;
        if (runnable == null) {
            return false;
        }

        // Both branches post the same way; the result only tells whether the caller was on the
        // main thread.
        if (isMainThread()) {
            isMainThread = true;
            postDelayed(runnable, time);
        } else {
            postDelayed(runnable, time);
        }
        return isMainThread;
    }

}

/*
 * Lazily starts one shared background HandlerThread and a Handler bound to its looper, using
 * double-checked locking on volatile fields.
 */
package crash;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkThreadHolder {
    private static volatile HandlerThread thread;
    private static volatile Handler handler;

    public static HandlerThread getThread() {
        if (thread == null) {
            synchronized (WorkThreadHolder.class) {
                if (thread == null) {
                    HandlerThread t = new HandlerThread("default_npth_thread");
                    t.start();
                    // The handler is set before the thread, so a caller that sees a non-null
                    // thread also sees the handler.
                    handler = new Handler(t.getLooper());
                    thread = t;
                }
            }
        }
        return thread;
    }

    public static Handler getHandler() {
        if (handler == null) {
            getThread();
        }
        return handler;
    }
}

package crash;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkThreadHolder {
    private static volatile HandlerThread thread;
    private static volatile Handler handler;

    public static HandlerThread getThread() {
        // Double-checked locking on volatile fields starts the thread only once.
        if (thread == null) {
            synchronized (WorkThreadHolder.class) {
                if (thread == null) {
                    thread = new HandlerThread("default_npth_thread");
                    thread.start();
                    // The handler is set inside the lock only after the looper exists, so
                    // getHandler never sees a handler without a running thread.
                    handler = new Handler(thread.getLooper());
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

/*
 * Creates threads that all share one name and run their task under an Android thread priority. The
 * priority comes from the task when it is a PriorityRunnable and from the constructor otherwise.
 * Throwables from the task are printed and, when Logger is enabled, also passed to the default
 * uncaught handler.
 */
package thread;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

import app.log2.Logger;

public class NamedThreadFactory implements ThreadFactory {
    private final int priority;
    private final String threadName;

    public NamedThreadFactory(int priority, String threadName) {
        this.priority = priority;
        // An empty or null name falls back to "kgThread".
        this.threadName = TextUtils.isEmpty(threadName) ? "kgThread" : threadName;
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        int realPriority;
        if (r instanceof PriorityRunnable) {
            realPriority = ((PriorityRunnable) r).getPriority();
        } else {
            realPriority = priority;
        }
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                try {
                    // The priority is set inside the new thread because setThreadPriority applies
                    // to the calling thread.
                    android.os.Process.setThreadPriority(realPriority);
                    r.run();
                } catch (Throwable t) {
                    t.printStackTrace();
                    // 调试模式下交给默认异常处理器
                    if (Logger.isEnabled())
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        };
        Thread thread = new Thread(wrapper, threadName);
        return thread;
    }
}

/*
 * Runs background work on one lazily created worker thread, and posts work to the Android main
 * thread through a shared handler. submit and execute each create the executor on first use, so no
 * setup call is needed. saveSampled writes a string to private shared preferences on a random
 * sample of calls.
 */
package ad.mediation.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskRunner {
    private static volatile ThreadPoolExecutor executor;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Random random = new Random();

    public static <T> Future<T> submit(Callable<T> task) {
        if (executor == null)
            createExecutor();
        return executor.submit(task);
    }

    private static void createExecutor(){
        // With one core thread and an unbounded queue, tasks run one at a time in the order they
        // were queued.
        executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }

    public static void execute(Runnable runnable) {
        if (executor == null)
            createExecutor();
        executor.execute(runnable);
    }

    // Stores the value for roughly 5% of calls.
    public static void saveSampled(String gdtapp, Context context) {
        if (context == null) return;
        // nextInt(100) yields 0 to 99, so only 0 to 4 pass: 5 of 100 outcomes.
        if (random.nextInt(100) < 5) {
            try {
                context.getSharedPreferences("cb_test", Context.MODE_PRIVATE).edit()
                        .putString("gdt", gdtapp)
                        .apply();
            } catch (Throwable e) {
                // Write failures are only printed and never reach the caller.
                e.printStackTrace();
            }
        }
    }

    public static void runOnMainThread(Runnable runner) {
        // The runnable runs later on the main thread, not before this call returns.
        mainHandler.post(runner);
    }
}

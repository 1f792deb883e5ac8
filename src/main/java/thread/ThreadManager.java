/*
 * Singleton around a thread pool of 4 core and 8 maximum threads, built with NamedThreadFactory at
 * priority 10. Work enters through submit. runDelayed waits on the main-thread handler and then
 * submits. remove2 withdraws a task from the pool's queue.
 */
package thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
    private ExecutorService executor;

    private static class InstanceHolder {
        /**
         * The holder creates the instance the first time getInstance touches it, so the null
         * checks below normally find it already set.
         */
        static ThreadManager instance = new ThreadManager();
    }

    public static ThreadManager getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (ThreadManager.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new ThreadManager();
                }
            }
        }
        return InstanceHolder.instance;
    }

    private ThreadManager() {
        NamedThreadFactory t_factory = new NamedThreadFactory(10, "kg_t_pools");
        // The queue is unbounded, so the pool stays at its 4 core threads and extra tasks wait in
        // the queue rather than starting new threads.
        executor = new ThreadPoolExecutor(4, 8,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), t_factory, new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public Future<?> submit(Runnable runnable) {
        return executor.submit(runnable);
    }

    public void runDelayed(final Runnable runnable, long delayms) {
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay runs on the main looper; the task reaches the pool only when the delay
                // fires, and until then the handler holds this wrapper rather than the given
                // runnable.
                ThreadManager.getInstance().submit(runnable);
            }
        }, delayms);
    }

    public void remove2(Runnable runnable) {
        // ThreadPoolExecutor.remove only drops tasks still waiting in the queue, not ones already
        // running.
        if (executor instanceof ThreadPoolExecutor) {
            ((ThreadPoolExecutor) executor).remove(runnable);
        }
    }

    public void startThread(Runnable runnable) {
        // Starts a plain thread outside the pool, without the factory's name or priority.
        new Thread(runnable).start();
    }
}

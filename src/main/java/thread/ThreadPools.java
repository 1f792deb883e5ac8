package thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description:线程池
 *
 */
public class ThreadPools {

    /**
     * Both pool sizes follow from this; with 4 cores the CPU pool is 5 to 9 threads and the IO
     * pool is 8 to 16.
     */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();// 核心数

    /**
     * Number of cores to decide the number of threads
     */
    private static final int corePoolSize = cpuCount + 1;

    /**
     * maximum pool size: CPU核心数的两倍加一(最大线程数)
     */
    private static final int maximumPoolSize = cpuCount * 2 + 1;


    /**
     * Set in the static block at the end of the class, so it is ready once the class is loaded.
     */
    public static Handler mainHandler;

    /**
     * A {@link ThreadFactory} for {@link ThreadPoolExecutor} that creates an incrementing thread ID appended to the
     * thread name.
     */
    private static final ThreadFactory cpuThreadFactory = new CountingThreadFactory(
            "CPUIntensiveThread");
    /**
     * Core pool size for IO: cpu cores * 2
     */
    private static final int ioCorePoolSize = cpuCount * 2;
    /**
     * maximum # of threads = cpu cores * 4
     */
    private static final int ioMaximumPoolSize = ioCorePoolSize * 2;
    /**
     * A {@link ThreadFactory} for {@link ThreadPoolExecutor} that creates an incrementing thread ID appended to the
     * thread name.
     */
    private static final ThreadFactory ioThreadFactory = new CountingThreadFactory(
            "IOIntensiveThread");

    /**
     * Shared work queue, capacity 1024
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(
            1024);
    /**
     * DiscardOldestPolicy 丢弃阻塞队列（workQueue）中最老的一个任务，并将新任务加入
     */
    private static final RejectedExecutionHandler rejectedHandler = new ThreadPoolExecutor.DiscardOldestPolicy();

    /**
     * Thread factory for threadpool Executors
     */
    static class CountingThreadFactory implements ThreadFactory {
        /**
         * thread counter
         */
        private final AtomicInteger threadCount = new AtomicInteger(1);
        /**
         * 线程名
         */
        private String namePrefix;

        public CountingThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        /**
         * Names count up from 1 for each factory, for example "CPUIntensiveThread Current ID = 1".
         */
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, namePrefix + " Current ID = "
                    + threadCount.getAndIncrement());
        }
    }

    /**
     * CPU密集型
     */
    private static final ThreadPoolExecutor cpuExecutor = new ThreadPoolExecutor(
            corePoolSize, maximumPoolSize, 1, TimeUnit.SECONDS, workQueue,
            cpuThreadFactory, rejectedHandler);

    /**
     * 在主线程时交给线程池执行，否则直接在当前线程执行
     */
    public static void execute(Runnable task) {
        // A null task is ignored rather than given to the executor.
        if (task == null) {
            return;
        }
        // Only calls made on the main thread go to the pool; calls from other threads run inline
        // and block the caller.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            cpuExecutor.execute(task);
        } else {
            task.run();
        }
    }

    public static void executeDefault(Runnable task) {
        execute(task);
    }

    public static void postDelayed(Runnable r, long time) {
        // No null check here, unlike post; a null runnable is passed straight to the handler.
        mainHandler.postDelayed(r, time);
    }

    /**
     * 在主线程执行：已在主线程则直接执行，否则post
     */
    public static void post(Runnable task) {
        if (task == null) {
            return;
        }

        // On the main thread the task runs at once, so it happens before any tasks already posted.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * io密集型线程池Executor
     */
    private static final ThreadPoolExecutor ioExecutor = new ThreadPoolExecutor(
            ioCorePoolSize, ioMaximumPoolSize, 1, TimeUnit.SECONDS,
            workQueue, ioThreadFactory, rejectedHandler);

    static {
        // Bound to the main looper, so every post and postDelayed from this class runs on the main
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

}

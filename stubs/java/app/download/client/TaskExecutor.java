// Stand-in for the CSJ ad SDK's app-download library (not served): the members the in-tree code calls, plain bodies.
package app.download.client;

public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() { return INSTANCE; }

    public void execute(Runnable r) {}
    public void execute(Runnable r, long delayMillis) {}
    public void execute(Runnable r, boolean io) {}
    public void post(Runnable r) {}
    public void postDelayed(Runnable r, long delayMillis) {}
    public void runOnBackground(Runnable r) {}
    public void runOnIo(Runnable r) {}
    public void clear() {}
}

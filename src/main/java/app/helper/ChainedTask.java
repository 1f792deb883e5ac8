/*
 * Builds a singly linked chain of functions in which each step's result becomes the next step's
 * input, and each step runs on a thread chosen by its mode: 0 for the main thread, 1 for the
 * background executor, 2 for the IO executor. execute climbs the parent links to the head and runs
 * from there. run re-dispatches itself when it is on the wrong thread, then applies its function,
 * stores the result and runs the next step directly. Functions are held through soft references,
 * so a collected function stops the chain at that step.
 */
package app.helper;

import app.download.client.TaskCache;
import app.download.client.TaskExecutor;

import java.lang.ref.SoftReference;

public class ChainedTask<P, R> implements Runnable {

    private SoftReference<ChainedTask.Function4<P, R>> functionRef;
    private int threadMode; // 0:UI ,1:Background ,2:Download
    private ChainedTask<R, ?> next;
    private ChainedTask<?, P> parent;
    private P input;
    private R result;

    // 构造函数，初始化任务对象
    private ChainedTask(int threadMode, ChainedTask.Function4<P, R> function, P input) {
        this.threadMode = threadMode;
        this.functionRef = new SoftReference<ChainedTask.Function4<P, R>>(function);
        this.input = input;
    }

    // 创建任务（线程模式 2）
    public static <P, R> ChainedTask<P, R> create(ChainedTask.Function4<P, R> function, P input) {
        return new ChainedTask<P, R>(2, function, input);
    }


    private R getResult() {
        return this.result;
    }

    // 链式调用，指定下一个任务
    public <NR> ChainedTask<R, NR> then(int threadMode, ChainedTask.Function4<R, NR> function) {
        // Only one successor is kept; calling then twice on the same task replaces the earlier
        // next step.
        ChainedTask<R, NR> next = new ChainedTask<R, NR>(threadMode, function, null);
        this.next = next;
        next.parent = this;
        return next;
    }

    // 链式调用，指定下一个任务在 UI 线程执行
    public <NR> ChainedTask<R, NR> thenOnUi(ChainedTask.Function4<R, NR> function) {
        return then(0, function);
    }

    // 执行任务链
    public void execute() {
        if (parent != null) {
            this.parent.execute();
        } else {
            run();
        }
    }

    // 定义任务的执行逻辑
    @Override
    public void run() {
        // Modes 1 and 2 re-dispatch only when called on the main thread and run in place on any
        // other thread, so a mode-2 step that follows a mode-1 step stays on the background
        // thread.
        if (threadMode == 0 && !AppLinkUtils.isMainThread()) {
            TaskCache.getInstance().getMainHandler().post(this);
            return;
        }
        if (threadMode == 1 && AppLinkUtils.isMainThread()) {
            TaskExecutor.getInstance().runOnBackground(this);
            return;
        }

        if (threadMode == 2 && AppLinkUtils.isMainThread()) {
            TaskExecutor.getInstance().runOnIo(this);
            return;
        }

        // Steps built by then start with null input and take the parent's stored result here; if
        // that result is also null, the function receives null.
        if (input == null && parent != null) {
            input = parent.getResult();
        }
        ChainedTask.Function4<P, R> function = functionRef.get();
        if (function == null) {
            return;
        }
        result = function.apply(input);
        if (next != null) {
            next.run();
        }
    }

    public interface Function4<PARAM, RESULT> {
        RESULT apply(PARAM arg);
    }
}

/* Stand-in for the ByteDance SDK's executor factory (not served). */
package com.bytedance.sdk.component.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public final class ThreadExecutors {
    public static ScheduledExecutorService newScheduledExecutor(ThreadFactory factory) {
        return Executors.newScheduledThreadPool(1, factory);
    }
}

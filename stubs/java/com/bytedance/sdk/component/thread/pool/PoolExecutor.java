/* Stand-in for the ByteDance SDK's pool executor (not served): a plain ThreadPoolExecutor. */
package com.bytedance.sdk.component.thread.pool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PoolExecutor extends ThreadPoolExecutor {
    public PoolExecutor(int core, int max, long keepAlive, TimeUnit unit, BlockingQueue<Runnable> queue, ThreadFactory factory) {
        super(core, max, keepAlive, unit, queue, factory);
    }
}

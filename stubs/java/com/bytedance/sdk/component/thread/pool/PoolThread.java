/* Stand-in for the ByteDance SDK's pool thread (not served): a named thread in a group. */
package com.bytedance.sdk.component.thread.pool;

public class PoolThread extends Thread {
    public PoolThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }
}

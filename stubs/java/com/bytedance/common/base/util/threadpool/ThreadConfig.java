/* Stand-in for the ByteDance SDK's thread settings (not served): the priorities its pools use. */
package com.bytedance.common.base.util.threadpool;

public class ThreadConfig {
    public enum ThreadPriority {
        LOW(0), NORMAL(1), HIGH(2);

        private final int value;

        ThreadPriority(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}

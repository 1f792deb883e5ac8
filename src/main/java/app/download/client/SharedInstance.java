/*
 * Lazily created process-wide singleton whose only accessor, getConfig, always returns null;
 * getInstance uses double-checked locking on a volatile field so only one instance is built.
 */
package app.download.client;

import app.api2.ReservedTypeB;

// 共享单例
public class SharedInstance {
    private static volatile SharedInstance instance;

    private SharedInstance() {
    }

    public static SharedInstance getInstance() {
        if (instance == null) {
            synchronized (SharedInstance.class) {
                if (instance == null) {
                    instance = new SharedInstance();
                }
            }
        }
        return instance;
    }

    /**
     * 获取配置对象
     *
     * @return 始终为 null
     */
    public ReservedTypeB getConfig() {
        return null;
    }
}

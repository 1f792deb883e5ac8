/*
 * Process-wide VideoPool built on BaseServiceBuilder, with VideoItem2 as all three type arguments.
 * The static helpers fetch the singleton and return its createWithTimeout(index) or create()
 * result.
 */
package app.pool;

import app.network.BaseServiceBuilder;

public class VideoPool extends BaseServiceBuilder<VideoItem2, VideoItem2, VideoItem2> {

    public static VideoItem2 getVideoItem(int index) {
        return VideoPool.getInstance().createWithTimeout(index);
    }

    public static VideoItem2 getDefaultVideoItem() {
        return VideoPool.getInstance().create();
    }

    public static VideoPool getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (BaseServiceBuilder.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new VideoPool();
                }
            }
        }
        return InstanceHolder.instance;
    }

    /**
     * instance is created when this holder class loads, so getInstance normally finds it non-null.
     * The locked path only runs while it is null.
     */
    private static class InstanceHolder {
        static VideoPool instance = new VideoPool();
    }

    private VideoPool() {
    }
}

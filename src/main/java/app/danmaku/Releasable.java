package app.danmaku;

/**
 * DanmakuParser calls release and then drops its reference.
 */
public interface Releasable<T> {
    /**
     * Releases the held resource.
     */
    public void release();
}

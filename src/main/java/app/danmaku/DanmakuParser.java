package app.danmaku;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;

import danmaku.DrawingDanmaku;
import danmaku.DanmakuCollection;
import danmaku.Displayer;

public abstract class DanmakuParser {

    protected Displayer displayer;

    protected Listener listener;

    protected float density;

    protected float scale;

    protected int width;

    protected int height;

    protected DrawingDanmaku config;

    protected Releasable<?> releasable;

    protected DanmakuContext danmakuContext;

    private DanmakuCollection drawTask;

    public DanmakuParser setContext(DanmakuContext danmakuContext) {
        this.danmakuContext = danmakuContext;
        return this;
    }

    /**
     * Builds the draw task once and caches it; later calls return the same object. setContext must
     * be called first.
     */
    public DanmakuCollection getDrawTask() {
        if (drawTask != null) {
            return drawTask;
        }
        danmakuContext.OooOoo0.OooOO0();
        drawTask = createDrawTask();
        // Resources are released right after building, so releasable is null afterwards.
        releaseResources();
        danmakuContext.OooOoo0.OooOO0o();
        return drawTask;
    }

    public Displayer getDisplayer() {
        return displayer;
    }

    public DrawingDanmaku getConfig() {
        return config;
    }

    /**
     * Example: density 2.0 gives 1 / 1.4, about 0.714. Density 0.6 divides by zero and gives
     * Infinity; below 0.6 the result is negative.
     */
    protected float computeScale() {
        return 1 / (density - 0.6f);
    }

    public DanmakuParser setReleasable(Releasable<?> resource) {
        releasable = resource;
        return this;
    }

    public void reset() {
        releaseResources();
    }

    /**
     * The field is cleared after release, so a second call does nothing.
     */
    protected void releaseResources() {
        if (releasable != null) {
            releasable.release();
        }
        releasable = null;
    }

    /**
     * Requires setContext first. The value passed on comes from density, not from the displayer's
     * scale.
     */
    public DanmakuParser setDisplayer(Displayer disp) {
        displayer = disp;
        width = disp.getWidth();
        height = disp.getHeight();
        density = disp.getDensity();
        scale = disp.getScale();
        danmakuContext.OooOoo0.OooOOOo(width, height, computeScale());
        danmakuContext.OooOoo0.OooOO0o();
        return this;
    }

    public DanmakuParser setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public DanmakuParser setConfig(DrawingDanmaku config) {
        this.config = config;
        return this;
    }

    protected abstract DanmakuCollection createDrawTask();

    public interface Listener {
    }
}

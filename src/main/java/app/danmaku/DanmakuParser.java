/*
 * Base for parsers that turn a source into a set of danmaku items for a displayer. Callers
 * configure it through chained setters. setContext must come before setDisplayer, because
 * setDisplayer pushes the viewport size and a scale into the context's danmaku factory.
 * getDrawTask builds the items once through the subclass's createDrawTask, releases the source
 * resource, and caches the result.
 */
package app.danmaku;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;

public abstract class DanmakuParser {

    protected IDisplayer displayer;

    protected Listener listener;

    protected float density;

    protected float scale;

    protected int width;

    protected int height;

    protected DanmakuTimer config;

    protected Releasable<?> releasable;

    protected DanmakuContext danmakuContext;

    private IDanmakus drawTask;

    public DanmakuParser setContext(DanmakuContext danmakuContext) {
        this.danmakuContext = danmakuContext;
        return this;
    }

    /**
     * Only the first call parses. Duration data is reset before building, the source is released
     * after it, and the factory's maximum duration is then updated. Later calls return the cached
     * set, even after reset.
     */
    public IDanmakus getDrawTask() {
        if (drawTask != null) {
            return drawTask;
        }
        danmakuContext.mDanmakuFactory.resetDurationsData();
        drawTask = createDrawTask();
        releaseResources();
        danmakuContext.mDanmakuFactory.updateMaxDanmakuDuration();
        return drawTask;
    }

    public IDisplayer getDisplayer() {
        return displayer;
    }

    public DanmakuTimer getConfig() {
        return config;
    }

    protected float computeScale() {
        // For density 2.0 this gives 1 / 1.4, about 0.714.
        return 1 / (density - 0.6f);
    }

    public DanmakuParser setReleasable(Releasable<?> resource) {
        releasable = resource;
        return this;
    }

    public void reset() {
        releaseResources();
    }

    protected void releaseResources() {
        if (releasable != null) {
            releasable.release();
        }
        // The reference is cleared so that a second call, from reset or getDrawTask, releases
        // nothing again.
        releasable = null;
    }

    public DanmakuParser setDisplayer(IDisplayer disp) {
        displayer = disp;
        width = disp.getWidth();
        height = disp.getHeight();
        density = disp.getDensity();
        scale = disp.getScaledDensity();
        danmakuContext.mDanmakuFactory.updateViewportState(width, height, computeScale());
        danmakuContext.mDanmakuFactory.updateMaxDanmakuDuration();
        return this;
    }

    public DanmakuParser setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public DanmakuParser setConfig(DanmakuTimer config) {
        this.config = config;
        return this;
    }

    protected abstract IDanmakus createDrawTask();

    public interface Listener {
    }
}

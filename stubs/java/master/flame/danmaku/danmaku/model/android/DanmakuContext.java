package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.IDisplayer;

/**
 * STAND-IN for DanmakuFlameMaster's DanmakuContext (not served by any registry): the display
 * settings DanmakuView draws with. Setters return this, as in the library. Called members only.
 */
public class DanmakuContext {
    /** 0..255, applied to every item. */
    public int transparency = 255;
    public float scaleTextSize = 1.0f;
    /** Gap between rows, in pixels. */
    public int margin = 0;
    /** Space above the first row, in pixels. */
    public int marginTop = 0;
    public float scrollSpeedFactor = 1.0f;
    /** At most this many items on screen; -1 for no limit. */
    public int maximumNumsInScreen = -1;
    public boolean duplicateMergingEnabled = false;
    public boolean isTextBold = false;
    public int danmakuStyle = IDisplayer.DANMAKU_STYLE_DEFAULT;
    public float[] danmakuStyleValues = new float[0];
    /** Row limit per item type; null for no limit. */
    public Map<Integer, Integer> maximumLines;
    /** Per item type, false keeps items of that type from overlapping. */
    public Map<Integer, Boolean> overlappingEnabled = new HashMap<>();
    public BaseCacheStuffer cacheStuffer;
    public final DanmakuFactory mDanmakuFactory = DanmakuFactory.create();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        danmakuStyleValues = values;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        if (stuffer != null) {
            stuffer.setProxy(proxy);
        }
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enable) {
        duplicateMergingEnabled = enable;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float p) {
        scrollSpeedFactor = p;
        mDanmakuFactory.updateDurationFactor(p);
        return this;
    }

    public DanmakuContext setScaleTextSize(float p) {
        scaleTextSize = p;
        return this;
    }

    /**
     * @param p 0.0 (invisible) to 1.0 (opaque)
     */
    public DanmakuContext setDanmakuTransparency(float p) {
        transparency = (int) (Math.max(0f, Math.min(1f, p)) * 255);
        return this;
    }

    public DanmakuContext setDanmakuBold(boolean bold) {
        isTextBold = bold;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) {
        maximumLines = pairs;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        overlappingEnabled = pairs != null ? pairs : new HashMap<Integer, Boolean>();
        return this;
    }

    public DanmakuContext setDanmakuMargin(int m) {
        margin = m;
        return this;
    }

    public DanmakuContext setMarginTop(int m) {
        marginTop = m;
        return this;
    }

    public DanmakuContext setMaximumVisibleSizeInScreen(int maxSize) {
        maximumNumsInScreen = maxSize;
        return this;
    }
}

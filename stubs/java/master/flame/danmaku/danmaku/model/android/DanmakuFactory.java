package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * STAND-IN for DanmakuFlameMaster's DanmakuFactory: makes danmaku items with the on-screen time
 * their type and the scroll speed give, and keeps the viewport a parser reports.
 */
public class DanmakuFactory {
    /** Time a scrolling item takes to cross the screen at speed factor 1, and a fixed item stays. */
    public static final long COMMON_DANMAKU_DURATION = 3800;

    private float durationFactor = 1.0f;
    private long maxDanmakuDuration = COMMON_DANMAKU_DURATION;
    private int viewportWidth;
    private int viewportHeight;
    private float viewportSizeFactor = 1.0f;

    public static DanmakuFactory create() {
        return new DanmakuFactory();
    }

    /**
     * A larger factor gives a longer crossing time, so the item scrolls slower.
     */
    public void updateDurationFactor(float factor) {
        durationFactor = factor > 0 ? factor : 1.0f;
    }

    public BaseDanmaku createDanmaku(int type) {
        BaseDanmaku danmaku = new BaseDanmaku(type);
        if (type == BaseDanmaku.TYPE_FIX_TOP || type == BaseDanmaku.TYPE_FIX_BOTTOM) {
            danmaku.duration = COMMON_DANMAKU_DURATION;
        } else {
            danmaku.duration = (long) (COMMON_DANMAKU_DURATION * durationFactor);
        }
        if (danmaku.duration > maxDanmakuDuration) {
            maxDanmakuDuration = danmaku.duration;
        }
        return danmaku;
    }

    public void updateViewportState(int width, int height, float sizeFactor) {
        viewportWidth = width;
        viewportHeight = height;
        viewportSizeFactor = sizeFactor;
    }

    public void resetDurationsData() {
        maxDanmakuDuration = COMMON_DANMAKU_DURATION;
    }

    public void updateMaxDanmakuDuration() {
        long scroll = (long) (COMMON_DANMAKU_DURATION * durationFactor);
        if (scroll > maxDanmakuDuration) {
            maxDanmakuDuration = scroll;
        }
    }

    public long getMaxDanmakuDuration() {
        return maxDanmakuDuration;
    }
}

package master.flame.danmaku.danmaku.model;

/**
 * STAND-IN for DanmakuFlameMaster's BaseDanmaku (master.flame.danmaku, not served by any
 * registry): one danmaku item, its text, colours, size and the time it appears. Called members
 * only; DanmakuView draws it.
 */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    public int textColor;
    public int textShadowColor;
    /** Colour of a box around the text; 0 draws none. */
    public int borderColor;
    /** Text size in pixels, before the context's text scale. */
    public float textSize = -1;
    /** Space between the text and its box, in pixels. */
    public int padding = 0;
    public byte priority = 0;
    public boolean isLive;
    /** How long the item stays on screen, in milliseconds. */
    public long duration;
    /** Measured by the view on first draw. */
    public float paintWidth = -1;
    public float paintHeight = -1;
    /** Row the view placed the item in, -1 before it is shown. */
    public int line = -1;

    private final int type;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

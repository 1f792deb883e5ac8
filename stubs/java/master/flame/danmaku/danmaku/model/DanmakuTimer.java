package master.flame.danmaku.danmaku.model;

/**
 * STAND-IN for DanmakuFlameMaster's DanmakuTimer: the danmaku clock in milliseconds. DanmakuView
 * advances it each frame and hands it to DrawHandler.Callback.updateTimer, which may add to it.
 */
public class DanmakuTimer {
    public long currMillisecond;
    /** True while the view is not running (not started, or paused). */
    public boolean stopped = true;
    private long lastInterval;

    public long update(long curr) {
        lastInterval = curr - currMillisecond;
        currMillisecond = curr;
        return lastInterval;
    }

    public long add(long mills) {
        return update(currMillisecond + mills);
    }

    public long lastInterval() {
        return lastInterval;
    }
}

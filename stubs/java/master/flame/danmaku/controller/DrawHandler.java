package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * STAND-IN for DanmakuFlameMaster's DrawHandler; only its Callback, which DanmakuView calls.
 */
public class DrawHandler {

    public interface Callback {
        /** The view has loaded the parser's items and can start. */
        void prepared();

        /** Once a frame, after the clock advanced; the callee may add to the timer. */
        void updateTimer(DanmakuTimer timer);

        /** An item appeared on screen. */
        void danmakuShown(BaseDanmaku danmaku);

        /** The last item on screen went away and none are waiting. */
        void drawingFinished();
    }
}

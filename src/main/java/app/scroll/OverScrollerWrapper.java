/*
 * Adapts android.widget.OverScroller to ScrollerBase. It forwards fling, forced finishing, current
 * position and finished state straight to the wrapped scroller, which subclasses reach through the
 * protected field.
 */
package app.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class OverScrollerWrapper extends ScrollerBase {
    protected final OverScroller scroller;
    private boolean finished = false;

    public OverScrollerWrapper(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overflowX, int overflowY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overflowX, overflowY);
    }

    @Override
    public void forceFinish(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }
}

/* Stand-in for the photo-view library's scroller proxy (not served): the contract its scrollers implement. */
package app.scroll;

public abstract class ScrollerBase {

    public boolean computeScroll() {
        return false;
    }

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overflowX, int overflowY);

    public abstract void forceFinish(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    public abstract boolean isFinished();
}

/*
 * A Scroller whose scrolls all run for one configurable duration, 1500 ms by default, whatever
 * duration the caller asks for.
 */
package widget.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

    public int duration = 1500;


    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }


    public void setDuration(int duration) {
        this.duration = duration;
    }


    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Routes the four-argument form through the five-argument override below, so both forms
        // use the configured duration.
        startScroll(startX, startY, dx, dy, duration);
    }


    // The passed duration is ignored; the configured one is always used.
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}

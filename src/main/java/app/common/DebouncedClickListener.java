/*
 * Ignores clicks that arrive within 200 ms of the last accepted one and forwards the rest to
 * onDebouncedClick.
 */
package app.common;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime = 0L;
    private long interval = 200L;

    public final long getInterval() {
        return this.interval;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < getInterval())
            return;
        // Only accepted clicks move the timestamp, so of clicks at 1000, 1150 and 1250 ms the
        // second is dropped and the third fires.
        lastClickTime = currentTime;
        this.onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View view);
}

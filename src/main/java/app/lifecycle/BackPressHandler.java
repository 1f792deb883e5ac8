package app.lifecycle;

import app.event.DataEvent;

import holder.IntHolder;

/**
 * Contract for objects that take back presses and accept change and finish listeners.
 */
public interface BackPressHandler {

    boolean onBackPressed();

    void setChangeListener(DataEvent l);

    void setFinishListener(IntHolder finishListener);
}

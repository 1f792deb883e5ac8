package app.lifecycle;

import app.event.DataEvent;

import holder.IntHolder;

/**
 * Contract for objects that take back presses and accept change and finish listeners.
 */
public interface BackPressHandler {

    boolean onBackPressed();

    /** Optional: implementers that report changes override this; by default it is ignored. */
    default void setChangeListener(DataEvent l) {
    }

    /** Optional: implementers that report finishing override this; by default it is ignored. */
    default void setFinishListener(IntHolder finishListener) {
    }
}

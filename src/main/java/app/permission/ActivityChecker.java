package app.permission;

import android.app.Activity;

/**
 * Whether an activity can still show windows and views.
 */
public class ActivityChecker {

    /** false when the activity is null, finishing or destroyed. */
    public static boolean isValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}

/*
 * Keeps a static set of registered activities so finishAll can call finish on each one. Because it
 * is a set, registering the same activity twice stores it once.
 */
package app.base;

import android.app.Activity;

import java.util.HashSet;

public class ActivityStack {

    public static HashSet<Activity> activities;

    static {
        activities = new HashSet<>();
    }

    /**
     * finish does not remove entries; each activity stays in the set until unregister is called
     * for it.
     */
    public static void finishAll() {
        if (activities != null && activities.size() != 0) {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    public static void register(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void unregister(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

}

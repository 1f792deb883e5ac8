package com.galvivo.utils.swip;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动返回管理: keeps one {@link SwipeBackConfig} per open activity, in the order they were created,
 * so a page can find the one beneath it.
 */
public class SwipeBackManager {
    private static final List<SwipeBackConfig> pages = new ArrayList<>();

    /** Registers the activity; call from onCreate, after super.onCreate. */
    public static void onCreate(Activity activity) {
        if (findConfig(activity) == null) {
            pages.add(new SwipeBackConfig(activity));
        }
    }

    public static void init(Activity activity) {
        onCreate(activity);
    }

    /** Wraps the content view in the swipe layout; call from onPostCreate. */
    public static void onPostCreate(Activity activity) {
        SwipeBackConfig config = findConfig(activity);
        if (config != null) {
            config.onPostCreate();
        }
    }

    /** Unregisters the activity; safe to call more than once. */
    public static void onDestroy(Activity activity) {
        SwipeBackConfig config = findConfig(activity);
        if (config != null) {
            pages.remove(config);
            config.release();
        }
    }

    public static void release(Activity activity) {
        onDestroy(activity);
    }

    /** The config of this activity, or null if it was never registered (or already released). */
    public static SwipeBackConfig getConfig(Activity activity) {
        return findConfig(activity);
    }

    /** The config of the page beneath the given one, or null when it is the first page. */
    public static SwipeBackConfig getConfig(SwipeBackConfig current) {
        int index = pages.indexOf(current);
        if (index > 0) {
            return pages.get(index - 1);
        }
        return null;
    }

    private static SwipeBackConfig findConfig(Activity activity) {
        for (int i = pages.size() - 1; i >= 0; i--) {
            SwipeBackConfig config = pages.get(i);
            if (config.getActivity() == activity) {
                return config;
            }
        }
        return null;
    }
}

/*
 * Static holder for the application context, the current and previous activities and the status
 * bar height, so other code can reach resources without passing a Context around. init must run
 * before any getter that touches resources, because those getters dereference context and throw
 * NullPointerException while it is null. Most resource methods are aliases that delegate to one
 * another and end in context.getResources().
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import app.filter.DensityUtils;

public class AppContext {

    private static boolean debugMode;
    public static Context context;
    private static String appName;
    public static boolean initialized;

    /**
     * currentActivity and previousActivity are public and are assigned by code outside this class;
     * nothing here updates them.
     */
    public static Activity currentActivity;
    public static Activity previousActivity;
    public static int statusBarHeight;

    /**
     * Prefers the current activity, falls back to the previous one, and returns null when neither
     * is set.
     */
    public static Activity getTopActivity() {
        if (currentActivity != null) {
            return currentActivity;
        }
        if (previousActivity != null) {
            return previousActivity;
        }
        return null;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    /** The application context, as getContext(); the name the Kotlin callers use. */
    public static Context getApp() {
        return context;
    }


    /**
     * The cast throws ClassCastException unless init was given the Application itself rather than
     * an activity or another context.
     */
    public static Application getApplication() {
        return (Application) context;
    }

    /**
     * The status bar height is measured only once, here, from the context passed to init.
     */
    public static void init(Context context) {
        AppContext.context = context;
        statusBarHeight = DensityUtils.getStatusBarHeight(AppContext.context, 1);
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setDebugMode(boolean pDebugMode) {
        debugMode = pDebugMode;
    }

    public static Resources getResources() {
        return context.getResources();
    }


    public static int getInteger2(int id) {
        return context.getResources().getInteger(id);
    }

    public static String getString3(int resId) {
        return getResources().getString(resId);
    }

    public static float getDimension2(int id) {
        return getResources().getDimension(id);
    }

    public static Drawable getDrawable2(int resId) {
        return getResources().getDrawable(resId);
    }

    public static Drawable getDrawableById(int resId) {
        return getDrawable2(resId);
    }

    public static int getColor2(int resId) {
        return context.getResources().getColor(resId);
    }

    public static int getInteger(int id) {
        return getInteger2(id);
    }

    public static String getResString(int resId) {
        return getString3(resId);
    }

    public static String getString(int resId) {
        return getString3(resId);
    }

    public static int getColor(int resId) {
        return getColor2(resId);
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }
}

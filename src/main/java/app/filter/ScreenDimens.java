/*
 * Caches screen pixel sizes in static fields: the status bar height, the navigation bar height and
 * the display's short and long sides. Each getter reads its value from system resources on first
 * use and then returns the cached value. Whichever side getter runs first fills both sides. The
 * navigation bar check looks at NavBarConfig.overrideValue before it uses the platform flag. The
 * soft keyboard height is kept in memory and is also written through SpTools.
 */
package app.filter;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;

import app.common.SpTools;

public class ScreenDimens {
    // 获取状态栏高度：
    private static int statusBarHeight = -1;
    // 获取导航栏高度：
    private static int navBarHeight = -1;
    // 获取软键高：
    private static int softKeyboardHeight = -1;
    /**
     * 0 means not yet measured; both side getters fill this field and the next one together.
     */
    private static int screenShortSide;
    private static int screenLongSide;

    /**
     * 设置软键高
     */
    public static void setSoftKeyboardHeight(Context context, int softKeyboardHeight) {
        ScreenDimens.softKeyboardHeight = softKeyboardHeight;
        // Also written through SpTools under this key, besides the static field.
        SpTools.getInstance().putInt(
                "kg_soft_keyboard_window_height", softKeyboardHeight);
    }

    /**
     * 获取导航栏高度
     */
    private static int computeNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        if (hasNavigationBar(context)) {
            return getDimenByName(resources, "navigation_bar_height");
        }

        return 0;
    }

    private static int getDimenByName(Resources resources, String name) {
        // getIdentifier returns 0 when the "android" package has no resource of that name, so the
        // method then yields 0 instead of throwing.
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        if (navBarHeight < 0) {
            navBarHeight = computeNavigationBarHeight(context);
        }
        return navBarHeight;
    }

    /**
     * 获取屏幕长边
     */
    public static int getScreenLongSide(Context context) {
        // Measured only while the field is 0; a null context leaves it 0, so a later call with a
        // context retries. Example: width 1080 and height 2340 give short side 1080 and long side
        // 2340 in either orientation.
        if (screenLongSide == 0 && context != null) {
            int w = context.getResources().getDisplayMetrics().widthPixels;
            int h = context.getResources().getDisplayMetrics().heightPixels;
            screenShortSide = Math.min(w, h);
            screenLongSide = Math.max(w, h);
        }
        return screenLongSide;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Tries the public "status_bar_height" dimen first and falls back to reflection only if
        // that yields 0. If both yield 0, the field stays 0 and the lookup repeats next time.
        if (statusBarHeight <= 0) {
            statusBarHeight = getDimenByName(context.getResources(), "status_bar_height");
        }
        if (statusBarHeight <= 0) {
            statusBarHeight = computeStatusBarHeightByReflection(context);
        }

        return statusBarHeight;
    }

    /**
     * 获取屏幕短边
     */
    public static int getScreenShortSide(Context context) {
        if (screenShortSide == 0 && context != null) {
            int w = context.getResources().getDisplayMetrics().widthPixels;
            int h = context.getResources().getDisplayMetrics().heightPixels;
            screenShortSide = Math.min(w, h);
            screenLongSide = Math.max(w, h);
        }
        return screenShortSide;
    }

    public static int computeStatusBarHeightByReflection(Context context) {
        int height = 0;
        try {
            // Reads the resource id from the internal R.dimen class by reflection; any failure,
            // such as a missing class or field, is caught and the method returns 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(obj).toString());
            height = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    private static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            // The override is only consulted when the platform flag exists; the else branch
            // ignores it.
            boolean hasNav = resources.getBoolean(id);
            // "1" 强制无导航栏，"0" 强制有导航栏
            if ("1".equals(NavBarConfig.overrideValue)) {
                return false;
            }

            if ("0".equals(NavBarConfig.overrideValue)) {
                return true;
            }

            return hasNav;
        } else {
            // When the platform flag is absent, a navigation bar is assumed whenever there is no
            // hardware menu key.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }
}

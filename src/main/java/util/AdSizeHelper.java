/*
 * Reads pixel sizes from the display metrics of the app context, or from the system resources
 * while that context is not yet set. It derives ad and bottom-dialog sizes from them and also
 * reads the system auto-rotate setting.
 */
package util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

import app.common.AppContext;

/**
 * 屏幕尺寸（像素）以及按屏幕计算的广告、对话框尺寸。
 */
public class AdSizeHelper {

    /**
     * Once AppContext.context is set, the app resources' metrics are used, so the values follow
     * the current orientation; before that, system metrics stand in.
     */
    private static DisplayMetrics metrics() {
        if (AppContext.context != null) {
            return AppContext.context.getResources().getDisplayMetrics();
        }
        return android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    /**
     * 当前方向下的屏幕宽度（像素）。
     */
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /**
     * 当前方向下的屏幕高度（像素）。
     */
    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * 信息流广告和横向卡片的可用宽度：屏幕宽高中较短的一边（像素），横屏时也按竖屏宽度。
     */
    public static int getAdWidth() {
        DisplayMetrics dm = metrics();
        // Example: a 1080x2400 portrait screen gives 1080, and the same screen in landscape
        // (2400x1080) still gives 1080.
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 底部弹出对话框的宽度：占满屏幕宽度。
     */
    public static int getWidth() {
        return getScreenWidth();
    }

    /**
     * 底部弹出对话框的 Y 轴偏移：贴住底部，为 0。
     */
    public static int getOffsetY() {
        return 0;
    }

    /**
     * 系统“自动旋转”开关是否打开。
     */
    public static boolean isAutoRotateEnabled(Context context) {
        if (context == null) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        try {
            // The setting is stored as 0 or 1; a missing entry throws SettingNotFoundException,
            // which is read as off.
            return Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }
}

/*
 * Detects vendor Android builds (EMUI, Flyme, MIUI) by reading system properties through
 * reflection, then derives version checks by parsing those property strings. Each call reads the
 * properties again, since nothing is cached. If the reflective read fails, the default "" comes
 * back and the checks built on it report false.
 */
package app.device3;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class RomUtils {
    public static boolean isFlyme() {
        // Flyme has no dedicated property here: it is recognised only by the display id containing
        // "flyme" in any letter case.
        return getDisplayId().toLowerCase().contains("flyme");
    }

    public static String getEmuiVersion() {
        return isEmui() ? getSystemProperty("ro.build.version.emui", "") : "";
    }

    private static String getDisplayId() {
        return getSystemProperty("ro.build.display.id", "");
    }

    public static String getFlymeVersion() {
        return isFlyme() ? getSystemProperty("ro.build.display.id", "") : "";
    }

    public static String getMiuiVersion() {
        return isMiui() ? getSystemProperty("ro.miui.ui.version.name", "") : "";
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", ""));
    }

    /**
     * The lookup goes through reflection because SystemProperties is not public API. The Class
     * object is passed as the receiver, which a static method ignores. Any exception prints its
     * stack trace and yields defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", String.class, String.class);
            return (String) getMethod.invoke(clazz, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static boolean isEmui3_0() {
        if (getEmuiVersion().contains("EmotionUI_3.0")) {
            return true;
        }
        return false;
    }

    public static boolean isEmui3_1() {
        String emuiVersion = getEmuiVersion();
        return "EmotionUI 3".equals(emuiVersion) || emuiVersion.contains("EmotionUI_3.1");
    }

    public static boolean isFlymeOs4OrAbove() {
        String flymeVersion = getFlymeVersion();
        boolean z = false;
        if (!flymeVersion.isEmpty()) {
            try {
                // Reads one digit at a fixed index: index 9 when the id contains "os" in any case,
                // otherwise index 6. "Flyme OS 4.5" has '4' at index 9, so it gives true. "Flyme
                // 5.1" has '5' at index 6. A non-digit or a too-short id is caught and leaves
                // false.
                if ((flymeVersion.toLowerCase().contains("os") ? Integer.valueOf(flymeVersion.substring(9, 10)).intValue() : Integer.valueOf(flymeVersion.substring(6, 7)).intValue()) >= 4) {
                    z = true;
                }
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
            }
        }
        return z;
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", ""));
    }

    public static boolean isMiuiV6OrAbove() {
        String miuiVersion = getMiuiVersion();
        boolean z = false;
        if (!miuiVersion.isEmpty()) {
            try {
                // Drops the first character and parses the rest as a whole integer, so "V12" gives
                // 12. A value such as "V6.1" fails to parse and counts as below 6.
                if (Integer.valueOf(miuiVersion.substring(1)).intValue() >= 6) {
                    z = true;
                }
            } catch (NumberFormatException e) {
            }
        }
        return z;
    }

    /**
     * ROMs that refuse a TYPE_TOAST window added through WindowManager (MIUI).
     */
    public static boolean isToastRestrictedRom() {
        return isMiui();
    }

    /**
     * ROMs that block app windows without the overlay permission (EMUI, Flyme 4 and above).
     */
    public static boolean isWindowRestrictedRom() {
        return isEmui() || isFlymeOs4OrAbove();
    }
}

package app.filter;

import java.lang.reflect.Method;

/**
 * The system's navigation-bar override, system property "qemu.hw.mainkeys": "1" means hardware
 * keys (no navigation bar), "0" forces a navigation bar, null when unset or unreadable.
 */
public class NavBarConfig {

    public static final String overrideValue = readOverride();

    private static String readOverride() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            String value = (String) get.invoke(null, "qemu.hw.mainkeys");
            return value == null || value.isEmpty() ? null : value;
        } catch (Throwable e) {
            return null;
        }
    }
}

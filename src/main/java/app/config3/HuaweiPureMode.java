/*
 * Reports whether the device's pure mode or enhanced pure mode is on by combining two
 * Settings.Secure integer keys with system properties and version strings read through reflection.
 * Reflection failures return null, an empty string, a default value or user id 1 instead of
 * throwing, so on other systems the checks come out false. isPureModeOn needs its secure key at 0
 * plus the property check; isEnhancedPureModeOn needs its own key at 0 plus the property, version
 * and user checks of isPureMode. Results are cached in static fields without synchronization, so
 * concurrent first calls may each repeat a lookup.
 */
package app.config3;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.mq;

import java.lang.reflect.Method;

/**
 * 鸿蒙系统纯净模式判断工具类
 */
public class HuaweiPureMode {

    /**
     * Settings.Secure中定义的表示纯净模式开关的内容值
     * 已开启
     */
    public static final int PURE_MODE_ENABLED = 0;
    /**
     * Settings.Secure中定义的表示纯净模式开关的内容值
     * 已关闭
     */
    public static final int PURE_MODE_DISABLED = 1;
    /**
     * Settings.Secure中定义的表示纯净模式开关的键名
     */
    public static final String PURE_MODE_STATE = "pure_mode_state";
    /**
     * Settings.Secure中定义的表示强化纯净模式开关的键名
     */
    public static final String PURE_ENHANCED_MODE_STATE = "pure_enhanced_mode_state";
    /**
     * Only this user id passes the user check in isPureMode.
     */
    private static final int SYSTEM_USER_ID = 0;
    /**
     * Matched as a prefix, so "3.0.0" and also "30.1" both count.
     */
    private static final String API_VERSION_V3 = "3";
    /**
     * These caches stay null while a lookup fails, so a failed lookup is retried on every call.
     */
    private static String sVersion;
    private static String sBuildVersion;
    private static String sApiVersion;
    private static String sReleaseType;
    /**
     * Boxed so that null means not yet computed.
     */
    private static Boolean sHwPureModeEnabled;

    /**
     * 获取鸿蒙系统版本
     */
    public static String getVersion() {
        if (sVersion == null) {
            sVersion = getSystemVersionInfo("getVersion");
        }
        return sVersion;
    }

    /**
     * 获取鸿蒙系统构建版本
     */
    public static String getBuildVersion() {
        if (sBuildVersion == null) {
            sBuildVersion = getSystemVersionInfo("getBuildVersion");
        }
        return sBuildVersion;
    }

    /**
     * 获取鸿蒙系统API版本
     */
    public static String getApiVersion() {
        if (sApiVersion == null) {
            sApiVersion = getSystemVersionInfo("getApiVersion");
        }
        return sApiVersion;
    }

    /**
     * 获取鸿蒙系统发布类型
     */
    public static String getReleaseType() {
        if (sReleaseType == null) {
            sReleaseType = getSystemVersionInfo("getReleaseType");
        }
        return sReleaseType;
    }

    /**
     * 获取Rom品牌，例如HarmonyOS
     */
    public static String getOsBrand() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrandMethod = buildExClass.getMethod("getOsBrand");
            // The Class object is passed as receiver, which works only for a static method; a
            // missing class or method, or a failed cast, returns "".
            return (String) getOsBrandMethod.invoke(buildExClass);
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 获取鸿蒙系统信息： 版本、构建版本、api版本、发布类型
     */
    private static String getSystemVersionInfo(String methodName) {
        try {
            Class<?> systemVersionClass = Class.forName("ohos.system.version.SystemVersion");
            Method getVersion = systemVersionClass.getMethod(methodName);
            // A null result throws on toString() inside the try and becomes null.
            return getVersion.invoke(systemVersionClass).toString();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 判断鸿蒙系统版本是否匹配
     * 需要满足：存在apiVersion且版本以3开头
     *
     * @param version    版本
     * @param apiVersion Api版本
     */
    private static boolean isVersionMatch(String version, String apiVersion) {
        // True only when apiVersion is non-empty and version starts with "3"; for example
        // ("3.0.0", "8") gives true, while ("2.0", "8") and ("3.0", "") give false.
        return TextUtils.isEmpty(apiVersion) || !version.startsWith(API_VERSION_V3) ? false : true;
    }

    /**
     * 判断鸿蒙系统纯净模式是否开启
     *
     * @param context 上下文
     * @return 是否开启，true为已开启，false为未开启
     */
    public static boolean isPureModeOn(Context context) {
        if (context == null) {
            return false;
        }
        int pureModeState = getPureModeState(context);
        // Both the secure key reading 0 and the cached property check are required.
        return (pureModeState == PURE_MODE_ENABLED) && isHwPureModeEnabled();
    }

    /**
     * 判断鸿蒙系统强化纯净模式是否开启
     *
     * @param context 上下文
     * @return 是否开启，true为已开启，false为未开启
     */
    public static boolean isEnhancedPureModeOn(Context context) {
        if (context == null) {
            return false;
        }
        int pureEnhancedModeState = getPureEnhancedModeState(context);
        return (pureEnhancedModeState == PURE_MODE_ENABLED) && isPureMode();
    }

    /**
     * 是否为鸿蒙系统纯净模式
     *
     * @return 是否为纯净模式，true为纯净模式，false不是纯净模式
     */
    public static boolean isPureMode() {
        // The user id check comes last, so its reflection runs only after the property and version
        // checks pass.
        return isHwPureModeEnabled()
                && isVersionMatch(getVersion(), getApiVersion())
                && (getUserId(android.os.Process.myUid()) == SYSTEM_USER_ID);
    }

    /**
     * 获取Settings.Secure中定义的表示纯净模式开关的状态值
     *
     * @param context 上下文
     * @return 开关状态，0为开启，1为关闭
     */
    public static int getPureModeState(Context context) {
        if (context == null) {
            return PURE_MODE_DISABLED;
        }
        // With a matching version the value is normalized: 0 stays 0 and anything else, including
        // a missing key read as 1, becomes 1.
        if (isVersionMatch(getVersion(), getApiVersion()) == true) {
            return Settings.Secure.getInt(context.getContentResolver(),
                    PURE_MODE_STATE,
                    PURE_MODE_DISABLED) == PURE_MODE_ENABLED ? PURE_MODE_ENABLED : PURE_MODE_DISABLED;
        } else {
            // Otherwise the stored integer is returned as is, and a missing key reads as 0, the
            // same value as PURE_MODE_ENABLED.
            return Settings.Secure.getInt(context.getContentResolver(),
                    PURE_MODE_STATE,
                    0);
        }
    }

    /**
     * 获取Settings.Secure中定义的表示强化纯净模式开关的状态值
     *
     * @param context 上下文
     * @return 开关状态，0为开启，1为关闭
     */
    public static int getPureEnhancedModeState(Context context) {
        if (context == null) {
            return PURE_MODE_DISABLED;
        }
        // Same normalization as the version-matched branch of getPureModeState, with no version
        // check.
        return Settings.Secure.getInt(context.getContentResolver(),
                PURE_ENHANCED_MODE_STATE,
                PURE_MODE_DISABLED) == PURE_MODE_ENABLED ? PURE_MODE_ENABLED : PURE_MODE_DISABLED;
    }

    private static int getUserId(int uid) {
        try {
            Class<?> cls = Class.forName("com.huawei.android.os.UserHandleEx");
            Method method = cls.getMethod("getUserId", new Class[]{Integer.TYPE});
            return ((Integer) method.invoke(cls, new Object[]{Integer.valueOf(uid)})).intValue();
        } catch (Throwable e) {
            mq.d(e);
            // The fallback 1 differs from SYSTEM_USER_ID, so a failed lookup makes isPureMode
            // return false.
            return 1;
        }
    }

    /**
     * 判断鸿蒙纯净模式系统属性是否开启
     *
     * @return 是否开启，true为已开启
     */
    public static boolean isHwPureModeEnabled() {
        if (sHwPureModeEnabled == null) {
            // Set before the lookup so that an exception still leaves a cached false and the
            // properties are not read again.
            sHwPureModeEnabled = false;
            try {
                // Both properties must equal these exact strings, and the first is compared as
                // text, not as a number.
                sHwPureModeEnabled = "156".equals(getSystemProperty("ro.config.hw_optb", "0"))
                        && "true".equals(getSystemProperty("hw_mc.pure_mode.enable",
                        "false"));
            } catch (Exception e) {
            }
        }
        return sHwPureModeEnabled;
    }

    /**
     * 获取鸿蒙系统属性
     *
     * @param key          属性键
     * @param defaultValue 反射失败时返回的值
     * @return 属性值
     */
    private static String getSystemProperty(String key, String defaultValue) {
        // defaultValue is returned only when the reflective lookup throws.
        try {
            Class<?> propertiesClass = Class.forName("com.huawei.android.os.SystemPropertiesEx");
            Method getMethod = propertiesClass.getMethod("get", new Class[]{String.class, String.class});
            return (String) getMethod.invoke(propertiesClass, key, "unknown");
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}

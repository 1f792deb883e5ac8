package app.common;

/**
 * Process-wide mutable state with no synchronization; empty strings mean not yet set.
 */
public class AppGlobals {

    public static boolean debugMode;

    public static String appVersion = "";
    public static String deviceId = "";
    public static String channelName = "";
    public static String packageName = "";

    public static String userToken = "";
    public static String userAvatar = "";
    public static String userNickname = "";

    /**
     * Zero means no sync has happened yet.
     */
    public static long lastSyncTime = 0;

    /**
     * Install channel; the Application sets it at start ("10000" when the package names none).
     */
    public static String channel = "";

    /**
     * Authority of the app's FileProvider.
     */
    public static String fileProviderAuthority = "";

    /**
     * The app's code (3007), set by the Application at start.
     */
    public static long appCode = 0;

}

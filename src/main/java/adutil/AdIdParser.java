package adutil;

import android.text.TextUtils;

/**
 * Turns the ad ids the config holds (app id, placement ids) into the ids the ad SDK takes.
 * MaxAdsManager hands it the decrypted id key (setKey) and AdsSdkInitializer the app id before any
 * id is parsed. How the original build encoded ids is not known here, and no key is invented: an
 * id passes through as written, so a config that holds plain ids works, and a hidden id stays
 * hidden (as AesKeyHelper leaves a literal it cannot decrypt).
 */
public class AdIdParser {

    private static String key = "";
    private static String appId = "";

    public static void setKey(String pKey) {
        key = pKey == null ? "" : pKey;
    }

    public static void setAppId(String pAppId) {
        appId = pAppId == null ? "" : pAppId;
    }

    /**
     * The SDK id for a config id; null or blank gives "" (the managers treat "" as "slot off").
     */
    public static String parse(String id) {
        if (TextUtils.isEmpty(id)) return "";
        return id.trim();
    }

    /** The SDK id behind an app or placement id, for the log. */
    public static String getRealAppId(String id) {
        return parse(id);
    }
}

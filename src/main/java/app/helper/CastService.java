package app.helper;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe org.json helpers (UrlManager reads the OSS domain answer with them): a text that is
 * not a JSON object, or a missing key, gives null / false / "" instead of an exception.
 */
public class CastService {

    /**
     * The JSON object of the text; null when it is empty or not an object.
     */
    public static JSONObject toJsonObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text.trim());
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * true only for a boolean true or the text "true" (any case); false when missing or null.
     */
    public static boolean getBoolean(JSONObject json, String key) {
        if (json == null || key == null) {
            return false;
        }
        return json.optBoolean(key, false);
    }

    /**
     * The value as text; "" when missing or null.
     */
    public static String getString(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }
}

package util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe reads of loose JSON text, such as the extra field of a room socket message.
 */
public class JsonParser {

    private JsonParser() {
    }

    /**
     * Returns the parsed object, or null for empty or malformed text.
     */
    public static JSONObject parseObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns the value of key as text, or null when the object is null or the key is absent or
     * JSON null.
     */
    public static String getString(JSONObject json, String key) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key, null);
    }
}

package json;

import org.json.JSONObject;

/**
 * Null-safe field reads from org.json objects: a null object, a missing key or a JSON null all
 * give null.
 */
public class JsonFieldReader {

    public static String getString(JSONObject object, String key) {
        if (object == null || key == null || object.isNull(key)) {
            return null;
        }
        return object.optString(key, null);
    }

    public static JSONObject getJsonObject(JSONObject object, String key) {
        if (object == null || key == null) {
            return null;
        }
        return object.optJSONObject(key);
    }
}

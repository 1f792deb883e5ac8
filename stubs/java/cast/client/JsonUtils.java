/* Stand-in for a Google Cast SDK helper (play-services-cast, not served): custom data sent as a JSON string, read
   back as an object; absent or unreadable data is none. */
package cast.client;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static JSONObject parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}

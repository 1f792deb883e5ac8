/* Stand-in for a helper of the CSJ ad SDK's app-download library (not served): the members its in-tree callers use. */
package app.download.util;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMerger {
    /** A new object with the keys of first, then those of second (second wins a shared key). */
    public static JSONObject merge(JSONObject first, JSONObject second) throws JSONException {
        JSONObject merged = new JSONObject();
        for (JSONObject source : new JSONObject[]{first, second}) {
            if (source == null) continue;
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                merged.put(key, source.get(key));
            }
        }
        return merged;
    }

    public static long getLong(JSONObject json, String key) {
        return json != null ? json.optLong(key) : 0L;
    }

    public static boolean matches(Object settings, String value) {
        return false;
    }
}

package url;

import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads parts of play addresses, e.g. the source link ("uri") of a local P2P stream address
 * like http://127.0.0.1:port/play?uri=....
 */
public class VideoUrlParser {

    /**
     * The decoded value of the query parameter, null when the address has none (or is not a
     * hierarchical URL).
     */
    public static String getQueryParam(String url, String name) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            return uri.isHierarchical() ? uri.getQueryParameter(name) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * All query parameters of the address, name to decoded value in their order (e.g. the real
     * video link a player page carries as ?url=...); empty when it has none.
     */
    public static Map<String, String> parseUrls(String url) {
        Map<String, String> result = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        try {
            Uri uri = Uri.parse(url);
            if (!uri.isHierarchical()) {
                return result;
            }
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                if (!TextUtils.isEmpty(value)) {
                    result.put(name, value);
                }
            }
        } catch (RuntimeException e) {
            // not a parsable address: no parameters
        }
        return result;
    }
}

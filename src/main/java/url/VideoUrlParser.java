package url;

import android.net.Uri;
import android.text.TextUtils;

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
}

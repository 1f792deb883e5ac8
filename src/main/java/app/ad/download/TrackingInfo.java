/*
 * Carries tracking strings plus two ids, of which resolveId prefers the primary.
 */
package app.ad.download;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class TrackingInfo {

    public String tag;
    public String path;
    public String version;
    public String title;
    public String label;
    public String source;
    public final List<Pair<String, String>> extras = new ArrayList<>();

    public long primaryId;
    public long fallbackId;

    /**
     * Returns a when it is positive, else b even if b is not; (0, 7) gives 7 and (5, 7) gives 5.
     */
    public static long firstPositive(long a, long b) {
        return a > 0 ? a : b;
    }

    public long resolveId() {
        return firstPositive(primaryId, fallbackId);
    }

}

/* Stand-in for the CSJ ad SDK's app-download library (not served): the members its in-tree callers use, plain bodies. */
package uri;

import android.net.Uri;

public class UriHelper {
    public static boolean isValid(Uri a0) { return false; }
}

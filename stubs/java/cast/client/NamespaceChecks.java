/* Stand-in for a Google Cast SDK check (play-services-cast, not served): a channel's namespace must be a Cast
   namespace, "urn:x-cast:" and a name. */
package cast.client;

import android.text.TextUtils;

public class NamespaceChecks {
    private static final String PREFIX = "urn:x-cast:";

    public static void checkNamespace(String namespace) {
        if (TextUtils.isEmpty(namespace)) {
            throw new IllegalArgumentException("Namespace cannot be null or empty");
        }
        if (!namespace.startsWith(PREFIX) || namespace.length() == PREFIX.length()) {
            throw new IllegalArgumentException("Namespace must be \"" + PREFIX + "\" and a name: " + namespace);
        }
    }
}

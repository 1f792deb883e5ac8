/*
 * HeaderProvider that ignores the URL and returns a new, empty, mutable HashMap on every call.
 */
package app.net.headers;

import java.util.HashMap;
import java.util.Map;

public class EmptyHeaderProvider implements HeaderProvider {
    @Override
    public Map<String, String> getHeaders(String url) {
        return new HashMap<>();
    }
}

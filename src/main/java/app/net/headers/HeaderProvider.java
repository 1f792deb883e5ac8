/*
 * Supplies a map of header names to values for a given URL string.
 */
package app.net.headers;

import java.util.Map;

public interface HeaderProvider {
    Map<String, String> getHeaders(String url);
}

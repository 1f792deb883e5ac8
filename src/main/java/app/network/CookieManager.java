/*
 * Keeps cookies in memory for OkHttp, keyed by the exact response URL that set them.
 * saveFromResponse replaces the list for that URL. loadForRequest scans every stored list and
 * returns the cookies whose domain matches the request host and whose secure flag the request
 * satisfies.
 */
package app.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.log2.Logger;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieManager implements CookieJar {

    private HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();
    private HttpUrl lastUrl ;

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        if (cookieStore == null) {
            return new ArrayList<>();
        }

        // Looks through cookies stored for every response URL and picks those matching the
        // request URL.
        List<Cookie> cookies = new ArrayList<>();
        if (url != null) {
            // Duplicates across URL lists are dropped through Cookie.equals, so a cookie set by
            // two responses is sent only once.
            for (List<Cookie> stored : cookieStore.values()) {
                if (stored == null) {
                    continue;
                }
                for (Cookie cookie : stored) {
                    if (domainMatches(cookie, url) && (!cookie.secure() || url.isHttps())
                            && !cookies.contains(cookie)) {
                        cookies.add(cookie);
                    }
                }
            }
        }
        if (!cookies.isEmpty()) {
            Logger.log("CookiesManager", cookies.get(0).name());
            return cookies;
        }
        return new ArrayList<>();
    }

    /**
     * A host-only cookie needs an exact host match. Otherwise the domain must be a suffix that
     * starts at a label boundary: host api.example.com matches domain example.com because the
     * character before the suffix is '.', while badexample.com does not.
     */
    private static boolean domainMatches(Cookie cookie, HttpUrl url) {
        String host = url.host();
        String domain = cookie.domain();
        if (host.equals(domain)) {
            return true;
        }
        return !cookie.hostOnly()
                && host.endsWith(domain)
                && host.charAt(host.length() - domain.length() - 1) == '.';
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (url == null) {
            return;
        }
        cookieStore.put(url, cookies);
        lastUrl = url;
    }
}

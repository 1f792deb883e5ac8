package app.http;

import app.network.BaseUrls;

/**
 * The HTTP settings in use, as the engineer screen shows them: the API base address and the
 * access token that goes with each request (the "token" header, empty when signed out).
 */
public class HttpConfig {

    private static final HttpConfig instance = new HttpConfig();

    public static HttpConfig getInstance() {
        return instance;
    }

    public String getBaseUrl() {
        return BaseUrls.getApiUrl();
    }

    public String getAccessToken() {
        return GlobalHeaders.getHeader("token");
    }
}

package image;

import javax.net.ssl.HostnameVerifier;

/**
 * Settings for image loading, set by the Application at start.
 */
public class ImageConfig {

    /**
     * Host name check for HTTPS image requests; null leaves the HTTP client's default.
     */
    public static HostnameVerifier hostnameVerifier;
}

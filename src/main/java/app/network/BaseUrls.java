/*
 * Resolves the app's base addresses: a public static override is returned when it is non-empty,
 * and otherwise the matching DefaultUrls value is returned.
 */
package app.network;

import android.text.TextUtils;

public class BaseUrls {

    /**
     * Set at runtime to replace the defaults; a null or empty value means the default is used.
     */
    public static String apiUrl;
    public static String imageUrl;
    public static String webUrl;
    public static String uploadUrl;
    public static String h5Url;
    public static String staticUrl;

    /**
     * 后台域名
     */
    public static String getApiUrl() {
        if (TextUtils.isEmpty(apiUrl)) {
            return DefaultUrls.apiUrl;
        }
        return apiUrl;
    }

    public static String getImageUrl() {
        if (TextUtils.isEmpty(imageUrl)) {
            return DefaultUrls.imageUrl;
        }
        return imageUrl;
    }

    public static String getWebUrl() {
        if (TextUtils.isEmpty(webUrl)) {
            // Falls back to DefaultUrls.webUrl.
            return DefaultUrls.webUrl;
        }
        return webUrl;
    }

    /**
     * Ignores any override and returns DefaultUrls.cdnUrl directly.
     */
    public static String getCdnUrl() {
        return DefaultUrls.cdnUrl;
    }

    public static String getUploadUrl() {
        if (TextUtils.isEmpty(uploadUrl)) {
            // Falls back to DefaultUrls.uploadUrl.
            return DefaultUrls.uploadUrl;
        }
        return uploadUrl;
    }

    /**
     * Returns DefaultUrls.h5Url, not the h5Url override, and has no fallback.
     */
    public static String getStaticUrl() {
        return DefaultUrls.h5Url;
    }

    /**
     * h5地址
     */
    public static String getH5Url() {
        // An empty override yields DefaultUrls.fallbackUrl rather than DefaultUrls.h5Url.
        if (TextUtils.isEmpty(h5Url)) {
            return DefaultUrls.fallbackUrl;
        }
        return h5Url;
    }
}

/*
 * Helpers for building request addresses and bodies. They turn relative API and H5 paths into
 * absolute URLs, follow chains of 301 and 302 redirects, wrap objects as JSON text bodies and
 * classify response codes.
 */
package app.network;

import android.text.TextUtils;

import com.galvivo.engineer.EngineerConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import json.JsonHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpUtils {

    public static String resolveApiUrl(String path) {

        if(TextUtils.isEmpty(path)){
            return null;
        }
        // A path that contains "http" anywhere is left as it is. Otherwise, for example,
        // "/user/info" gets a base URL prepended: the engineer-mode base URL when that mode is
        // enabled and its URL is non-empty, else BaseUrls.getApiUrl().
        if (!path.contains("http") && !path.contains("https")) {
            EngineerConfig engineerConfig=EngineerConfig.getInstance();
            if(engineerConfig.enabled && !TextUtils.isEmpty(engineerConfig.baseUrl)){
                path = engineerConfig.baseUrl + path;
            }else{
                path = BaseUrls.getApiUrl() + path;
            }
        }
        return path;
    }

    public static String resolveH5Url(String url) {
        if(TextUtils.isEmpty(url)){
            return null;
        }
        if (url.startsWith("//")) {
            url = "https:" + url;

        }
        if (!url.contains("http") && !url.contains("https")) {
            if(url.startsWith("mac://")){
                return url.replace("mac://", "https://");
            }

            url = BaseUrls.getCdnUrl() + url;
        }
        return url;
    }

    /**
     * Recurses on each 301 or 302 response using the Location header, and returns the first URL
     * that answers with any other code, such as 200 or 307.
     */
    public static String followRedirects(String targetUrl) throws IOException {
        URL url = new URL(targetUrl);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setInstanceFollowRedirects(false);
        urlConnection.connect();
        int responseCode = urlConnection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
            String location = urlConnection.getHeaderField("Location");
            return followRedirects(location);
        }
        return targetUrl;
    }

    public static RequestBody toJsonBody(Object data) {
        // The body is the JsonHelper serialization, with media type "text" rather than
        // application/json.
        return RequestBody.create(MediaType.parse("text"), JsonHelper.getInstance().toJson(data));
    }

    public static RequestBody mapToJsonBody(Map<String, String> map) {
        return RequestBody.create(MediaType.parse("text"), JsonHelper.getInstance().toJson(map));
    }

    public static RequestBody keyValueToJsonBody(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return RequestBody.create(MediaType.parse("text"), JsonHelper.getInstance().toJson(map));
    }

    /**
     * http 返回特殊状态码
     */
    public static boolean isSpecialCode(int code) {
        return  code >= 100000;
    }

    /**
     * http 状态码，200 网络请求成功
     */
    public static boolean isSuccessCode(int code) {
        return  code == 200;
    }

 }

/*
 * Rewrites the base address in each outgoing request URL before passing the request down the
 * OkHttp chain. The mode set at construction picks one of four address pairs. A first pass swaps
 * the DefaultUrls address for the BaseUrls one when that is non-empty. A second pass runs only
 * while EngineerConfig is enabled and swaps the resulting address for an engineer-supplied value.
 * The request is always rebuilt with the final URL, even when nothing changed.
 */
package app.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import app.network.BaseUrls;
import app.network.DefaultUrls;
import com.galvivo.engineer.EngineerConfig;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * * @desc   : 主要是用来替换请求的baseurl
 */
public class UrlRewriteInterceptor implements Interceptor {

    /**
     * 0是普通类请求，1是 upload，2是 web，3是 cdn
     */
    private int mode;

    /**
     * Any value other than 0 to 3 matches no branch, so the request goes out with its URL
     * unchanged.
     */
    public UrlRewriteInterceptor(int type) {
        mode = type;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        // replace swaps every occurrence, not only a leading one. For example, with
        // DefaultUrls.apiUrl as D and BaseUrls.apiUrl as B, a request to D plus /user goes out as
        // B plus /user.
        if (mode == 0 && !TextUtils.isEmpty(BaseUrls.apiUrl) && url.contains(DefaultUrls.apiUrl)) {
            url = url.replace(DefaultUrls.apiUrl, BaseUrls.apiUrl);
        }
       if (mode == 1 && !TextUtils.isEmpty(BaseUrls.uploadUrl) && url.contains(DefaultUrls.uploadUrl)) {
           url = url.replace(DefaultUrls.uploadUrl, BaseUrls.uploadUrl);
       }
       if (mode == 2 && !TextUtils.isEmpty(BaseUrls.webUrl) && url.contains(DefaultUrls.webUrl)) {
           url = url.replace(DefaultUrls.webUrl, BaseUrls.webUrl);
       }
       // Mode 3 pairs DefaultUrls.cdnUrl with BaseUrls.staticUrl rather than with a cdn-named
       // field.
       if (mode == 3 && !TextUtils.isEmpty(BaseUrls.staticUrl) && url.contains(DefaultUrls.cdnUrl)) {
           url = url.replace(DefaultUrls.cdnUrl, BaseUrls.staticUrl);
       }

        // 工程模式开启时，替换为工程模式配置的地址
        String baseAddress = BaseUrls.getApiUrl();
        // The whole engineer pass depends on the API address being non-empty, even in the upload,
        // web and cdn modes.
        if (EngineerConfig.getInstance().enabled && !TextUtils.isEmpty(baseAddress)) {
            // Every contains check is a plain substring test, so a match anywhere in the URL,
            // including the query, is replaced.
            // An engineer address left unset keeps the one in use.
            EngineerConfig engineer = EngineerConfig.getInstance();
            if (mode == 0 && url.contains(baseAddress) && !TextUtils.isEmpty(engineer.deviceModel)) {
                url = url.replace(baseAddress, engineer.deviceModel);
            }
            if (mode == 1 && url.contains(BaseUrls.getUploadUrl()) && !TextUtils.isEmpty(engineer.deviceBrand)) {
                url = url.replace(BaseUrls.getUploadUrl(), engineer.deviceBrand);
            }
            if (mode == 2 && url.contains(BaseUrls.getWebUrl()) && !TextUtils.isEmpty(engineer.osVersion)) {
                url = url.replace(BaseUrls.getWebUrl(), engineer.osVersion);
            }
            if (mode == 3 && url.contains(BaseUrls.getCdnUrl()) && !TextUtils.isEmpty(engineer.appVersion)) {
                url = url.replace(BaseUrls.getCdnUrl(), engineer.appVersion);
            }
        }
        request = request.newBuilder().url(url).build();

        return chain.proceed(request);
    }
}

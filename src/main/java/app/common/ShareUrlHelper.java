/*
 * Resolves a share link for a piece of text before passing it to a sharing action. Each public
 * share method calls fetchShareUrl, which takes the first web URL from the text and requests a
 * share URL from the server while a loading dialog shows. It then hands the text, with that URL
 * swapped in, to a callback that forwards it to a matching CastClientConnection method. When there
 * is no link, no network or a request error, the original text is passed on unchanged.
 */
package app.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;

import com.galvivo.request.net.data.RespShareUrl;
import com.galvivo.request.utils.ApiRepository;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.LoadingDialog;
import device.DeviceInfo;

import java.io.File;
import java.util.regex.Matcher;

public class ShareUrlHelper {
    private static ShareUrlHelper instance;
    private Context context;
    private Dialog progressDialog;

    public ShareUrlHelper(Context context) {
        this.context = context;
    }

    public static ShareUrlHelper getInstance(Context context) {
        // The cached helper is replaced whenever a different context is passed, so the loading
        // dialog belongs to the current context's helper.
        if (instance == null || instance.context != context) {
            instance = new ShareUrlHelper(context);
        }
        return instance;
    }

    private void shareViaPlatform(String title, String url) {
        CastClientConnection.getInstance(context).shareUrlWithTitle(url, title);
    }

    private void shareByMessage(String url) {
        CastClientConnection clientConnection = CastClientConnection.getInstance(context);
        clientConnection.shareByMessage(url);
    }

    private void copyLink(String url) {
        CastClientConnection clientConnection = CastClientConnection.getInstance(this.context);
        clientConnection.copyLink(url);
    }

    private void shareByChannel(String s) {
        CastClientConnection clientConnection = CastClientConnection.getInstance(this.context);
        clientConnection.shareByChannel(s);
    }

    /**
     * Passes the resolved text first and the file second.
     */
    private void shareFile(File file, String s) {
        CastClientConnection clientConnection = CastClientConnection.getInstance(this.context);
        clientConnection.shareFile(s, file);
    }

    private void shareText(String text) {
        CastClientConnection clientConnection = CastClientConnection.getInstance(context);
        clientConnection.shareText(text);
    }

    private void shareFileWithTitle(File file, String url) {
        CastClientConnection clientConnection = CastClientConnection.getInstance(context);
        clientConnection.shareFileWithTitle(url, file);
    }

    public void dismissDialog() {
        // Does nothing when no dialog exists or it is hidden, so every callback path may call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public String extractUrl(String text) {
        // Returns null for null or empty text; otherwise it returns the first match of the
        // platform web URL pattern, or null when there is none.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    public void fetchShareUrl(String text, UrlCallback callback) {
        String url = extractUrl(text);
        // In this fallback the callback runs synchronously, before fetchShareUrl returns; on the
        // network path it runs later.
        if (TextUtils.isEmpty(url) || !DeviceInfo.isNetworkAvailable(context)) {
            dismissDialog();
            callback.onResult(text);
            return;
        }
        
        showLoading();
        ApiRepository.getInstance().getShareUrl(url, new RequestCallback<RespShareUrl>() {
            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                dismissDialog();
                // A failed request still delivers the original text, so the share action runs in
                // every case.
                callback.onResult(text);
            }
            @Override
            public void onSuccess(RespShareUrl result) {
                super.onSuccess(result);
                dismissDialog();
                callback.onResult(text.replace(url, result.getUrl()));
            }
        });
    }

    public void removeFile(File file) {
        CastClientConnection clientConnection = CastClientConnection.getInstance(this.context);
        clientConnection.removeFile(file);
    }

    public void copyUrl(String text) {
        ShareUrlHelper helper = this;
        // The share methods below follow this pattern: resolve the link, then call one private
        // action with the result.
        fetchShareUrl(text, url -> helper.copyLink(url));

    }

    public void exportFile(File file) {
        CastClientConnection clientConnection = CastClientConnection.getInstance(this.context);
        clientConnection.exportFile(file);
    }

    public void shareTitled(String text, String title) {
        ShareUrlHelper helper = this;
        fetchShareUrl(text, shareUrl -> helper.shareViaPlatform(title, shareUrl));
    }

    public void shareImage(String path) {
        ShareUrlHelper helper = this;
        fetchShareUrl(path, url -> helper.shareByMessage(url));
    }

    public void shareVideo(String path) {
        ShareUrlHelper helper = this;
        fetchShareUrl(path, url -> helper.shareByChannel(url));
    }

    public void openFile(File file) {
        CastClientConnection clientConnection = CastClientConnection.getInstance(this.context);
        clientConnection.openFile(file);
    }

    public void shareFileByUrl(String text, File file) {
        ShareUrlHelper helper = this;
        fetchShareUrl(text, url -> helper.shareFile(file, url));
    }

    public void shareLinkCard(String path) {
        ShareUrlHelper helper = this;
        fetchShareUrl(path, url -> helper.shareText(url));
    }

    public void showLoading() {
        // The dialog is created once and reused across requests.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
        }
        // It is shown only when attached to an owner activity that is not finishing, and never
        // shown twice.
        if (!progressDialog.isShowing() 
                && progressDialog.getOwnerActivity() != null 
                && !progressDialog.getOwnerActivity().isFinishing()) {
            progressDialog.show();
        }
    }
    
    public void shareFileAttachment(String text, File file) {
        ShareUrlHelper helper = this;
        fetchShareUrl(text, url -> helper.shareFileWithTitle(file, url));
    }

    public interface UrlCallback {
        public void onResult(String result);
    }
}

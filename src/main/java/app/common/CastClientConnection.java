package app.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Share channel used by {@link ShareUrlHelper}: hands text or an image to WeChat, QQ, Qzone,
 * Weibo or the system chooser through plain ACTION_SEND intents, and copies links.
 * The method names are the ones ShareUrlHelper calls; which app each one targets follows the
 * share way that reaches it (see DialogQrcode.shareImage and ActivityShare.onClick).
 */
public class CastClientConnection {
    private static final String PKG_WECHAT = "com.tencent.mm";
    private static final String PKG_QQ = "com.tencent.mobileqq";
    private static final String PKG_QZONE = "com.qzone";
    private static final String PKG_WEIBO = "com.sina.weibo";

    private static CastClientConnection instance;
    private final Context context;

    private CastClientConnection(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CastClientConnection getInstance(Context context) {
        if (instance == null) {
            instance = new CastClientConnection(context);
        }
        return instance;
    }

    /** Qzone: text, with an image when the second argument is a local file. */
    public void shareUrlWithTitle(String url, String title) {
        File file = TextUtils.isEmpty(title) ? null : new File(title);
        if (file != null && file.isFile()) {
            shareImage(PKG_QZONE, file, url);
        } else {
            shareTextTo(PKG_QZONE, url, title);
        }
    }

    /** QQ: text. */
    public void shareByMessage(String url) {
        shareTextTo(PKG_QQ, url, null);
    }

    /** Copies the link to the clipboard. */
    public void copyLink(String url) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) return;
        cm.setPrimaryClip(ClipData.newPlainText("link", url));
        Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    /** Qzone: text. */
    public void shareByChannel(String text) {
        shareTextTo(PKG_QZONE, text, null);
    }

    /** Weibo: image with text. */
    public void shareFile(String text, File file) {
        shareImage(PKG_WEIBO, file, text);
    }

    /** WeChat friend: text. */
    public void shareText(String text) {
        shareTextTo(PKG_WECHAT, text, null);
    }

    /** WeChat moments: image with text. */
    public void shareFileWithTitle(String text, File file) {
        shareImage(PKG_WECHAT, file, text);
    }

    /** QQ: image (the share way QQ of DialogQrcode lands here). */
    public void removeFile(File file) {
        shareImage(PKG_QQ, file, null);
    }

    /** System chooser: image. */
    public void exportFile(File file) {
        shareImage(null, file, null);
    }

    /** WeChat friend: image. */
    public void openFile(File file) {
        shareImage(PKG_WECHAT, file, null);
    }

    private void shareTextTo(String pkg, String text, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(subject)) intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        start(pkg, intent);
    }

    private void shareImage(String pkg, File file, String text) {
        if (file == null || !file.exists()) {
            Toast.makeText(context, "分享文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, toUri(file));
        if (!TextUtils.isEmpty(text)) intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(pkg, intent);
    }

    private Uri toUri(File file) {
        String authority = TextUtils.isEmpty(AppGlobals.fileProviderAuthority)
                ? context.getPackageName() + ".fileprovider" : AppGlobals.fileProviderAuthority;
        try {
            return FileProvider.getUriForFile(context, authority, file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    // Targets the app when it is installed, else falls back to the system chooser.
    private void start(String pkg, Intent intent) {
        if (pkg != null) {
            intent.setPackage(pkg);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent.setPackage(null);
                pkg = null;
            }
        }
        Intent target = pkg == null ? Intent.createChooser(intent, "分享到") : intent;
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(target);
        } catch (Exception e) {
            Toast.makeText(context, "未找到可分享的应用", Toast.LENGTH_SHORT).show();
        }
    }
}

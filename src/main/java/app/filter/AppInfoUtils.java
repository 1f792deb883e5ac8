package app.filter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import app.common.AppContext;
import app.common.LinkRouter;

/**
 * App, device, screen and keyboard helpers.
 */
public class AppInfoUtils {

    private static final String PREFS = "app_info";
    private static final String KEY_UNICODE = "unicode";

    // ========== 链接 ==========

    /**
     * Opens the url with ACTION_VIEW, so web addresses go to the browser and the app's own scheme
     * comes back to the app (LinkRouter.handleIntent). An empty url does nothing.
     */
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openLink(Context context, String url) {
        openUrl(context, url);
    }

    public static void openInBrowser(Context context, String url) {
        openUrl(context, url);
    }

    /**
     * A click value is either a web address, opened with openUrl, or a router link such as
     * "/navigate/video?id=1", handed to LinkRouter.
     */
    public static void handleClick(Context context, String click) {
        if (TextUtils.isEmpty(click)) {
            return;
        }
        if (click.startsWith("http://") || click.startsWith("https://")) {
            openUrl(context, click);
        } else {
            LinkRouter.navigate(context, click);
        }
    }

    public static boolean isM3u8(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        int query = url.indexOf('?');
        String path = (query >= 0 ? url.substring(0, query) : url).toLowerCase(Locale.ROOT);
        return path.endsWith("m3u8");
    }

    /**
     * URLs that are never pre-downloaded by the thunder task: HLS playlists.
     */
    public static boolean isExcludedUrl(String url) {
        return isM3u8(url);
    }

    // ========== 应用和设备信息 ==========

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The install's own id: created once as a random UUID and kept in the app's preferences.
     */
    public static String getOrCreateUnicode() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String unicode = prefs.getString(KEY_UNICODE, null);
        if (TextUtils.isEmpty(unicode)) {
            unicode = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UNICODE, unicode).apply();
        }
        return unicode;
    }

    /**
     * App language as language_COUNTRY, e.g. "zh_CN"; a locale without country gives "en_".
     */
    public static String getLanguageCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * Upload key without extension: "upload/yyyyMMdd/" plus a random name.
     */
    public static String getUploadDir() {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return "upload/" + day + "/" + UUID.randomUUID().toString().replace("-", "");
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    // ========== 屏幕和尺寸 ==========

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Pixels for the given dp count on this context's screen.
     */
    public static int getLineCount(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Pixels for the given sp count, following the user's font scale.
     */
    public static int getScale(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Height of one line of text drawn at fontSize sp.
     */
    public static float getTextHeight(Context context, float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(getScale(context, fontSize));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    // ========== 键盘 ==========

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    /**
     * Keeps the field from taking focus (and the keyboard) when the screen opens: the parent takes
     * the focus instead.
     */
    public static void disableAutoFocus(EditText editText) {
        if (editText == null) {
            return;
        }
        ViewParent parent = editText.getParent();
        if (parent instanceof View) {
            ((View) parent).setFocusableInTouchMode(true);
            ((View) parent).requestFocus();
        }
        editText.clearFocus();
    }
}

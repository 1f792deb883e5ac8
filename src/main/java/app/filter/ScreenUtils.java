/*
 * Static helpers that URL-encode a path one segment at a time and check whether an activity's or a
 * context's current configuration is landscape; both orientation checks return false for a null
 * argument.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Formatter;
import java.util.Locale;

/**
 * 屏幕工具类
 */
public class ScreenUtils {

    private static StringBuilder builder = new StringBuilder();
    private static Formatter formatter = new Formatter(builder, Locale.getDefault());

    /**
     * 逐段URL编码路径，并将'+'替换为%20
     */
    public static String encodePath(String path) {
        String encodeUrl = null;
        // Empty segments are skipped, so repeated, leading or trailing slashes collapse: "a//b c/"
        // becomes "/a/b%20c". URLEncoder turns a space into "+", hence the later switch to "%20";
        // a literal "+" in the input was already encoded as "%2B" and is unaffected.
        String[] ss = path.split("/");
        StringBuilder sb = new StringBuilder();
        try {
            for (String s : ss) {
                if (!TextUtils.isEmpty(s)) {
                    sb.append("/");
                    sb.append(URLEncoder.encode(s, "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(sb)) {
            encodeUrl = sb.toString().replace("+", "%20");
        }

        // If encoding failed before anything was appended, or the path had no non-empty segment
        // (such as "/" or ""), the original path is returned unchanged.
        return TextUtils.isEmpty(encodeUrl) ? path : encodeUrl;
    }

    public static boolean isActivityLandscape(Activity activity) {
        return activity != null && Configuration.ORIENTATION_LANDSCAPE ==
                activity.getResources().getConfiguration().orientation;
    }

    /**
     * 是否横屏
     */
    public static boolean isContextLandscape(Context context) {
        return context != null && Configuration.ORIENTATION_LANDSCAPE ==
                context.getResources().getConfiguration().orientation;
    }
}

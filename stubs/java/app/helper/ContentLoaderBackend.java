// Stand-in for the CSJ ad SDK's app-download library (not served): the members the in-tree code calls, plain bodies.
package app.helper;

import android.content.Context;
import android.net.Uri;

import app.ad.download.DownloadError;
import app.download.api.ConfigEntry;

public class ContentLoaderBackend {
    public static DownloadError loadByName(Context context, String name) { return null; }
    public static boolean exists(Context context, String name) { return false; }
    public static DownloadError loadUri(Context context, Uri uri) { return null; }
    public static DownloadError loadPath(Context context, String path) { return null; }
    public static DownloadError loadWithCallback(Context context, String name, ConfigEntry entry) { return null; }
    public static DownloadError loadWithOptions(Context context, Object wrapper, String name) { return null; }
    public static DownloadError loadWithListener(String name, ConfigEntry entry) { return null; }
    public static DownloadError loadWithKey(Object model, String key, String value) { return null; }
}

/*
 * Exposes content-loading entry points as static methods that forward each call unchanged to
 * ContentLoaderBackend and return its result, so callers depend only on this class. The one
 * exception, loadWithAppContext, supplies its own context from AppContextProvider and then goes
 * through loadByName, so it takes the same backend path as a caller passing a Context.
 */
package app.helper;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.base2.AppContextProvider;

import app.download.api.ConfigEntry;
import app.download.api.NativeDownloadModel;
import app.ad.download.DownloadError;
import app.ad.download.DownloadItemWrapper;

public class ContentLoader {

    public static DownloadError loadByName(Context context, String str) {
        return ContentLoaderBackend.loadByName(context, str);
    }

    public static boolean exists(Context context, String str) {
        return ContentLoaderBackend.exists(context, str);
    }

    public static DownloadError loadUri(Context context, Uri uri) {
        return ContentLoaderBackend.loadUri(context, uri);
    }

    public static DownloadError loadPath(Context context, String str) {
        return ContentLoaderBackend.loadPath(context, str);
    }

    public static DownloadError loadWithCallback(Context context, String str, ConfigEntry configEntry) {
        return ContentLoaderBackend.loadWithCallback(context, str, configEntry);
    }

    /**
     * Suits callers with no Context at hand; AppContextProvider must already hold a context,
     * because its value is passed on without any check.
     */
    public static DownloadError loadWithAppContext(String str) {
        return loadByName(AppContextProvider.getContext(), str);
    }

    public static DownloadError loadWithOptions(Context context, DownloadItemWrapper downloadItemWrapper, String str) {
        return ContentLoaderBackend.loadWithOptions(context, downloadItemWrapper, str);
    }

    public static DownloadError loadWithListener(String str, @NonNull ConfigEntry configEntry) {
        return ContentLoaderBackend.loadWithListener(str, configEntry);
    }

    public static DownloadError loadWithKey(@NonNull NativeDownloadModel nativeDownloadModel, String str, String str2) {
        return ContentLoaderBackend.loadWithKey(nativeDownloadModel, str, str2);
    }
}

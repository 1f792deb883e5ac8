/*
 * Starts installation of a downloaded APK. On Android 8.0 and later, if the app may not install
 * packages, it builds a dialog with the unknown-sources settings action and this app's package
 * URI, shows it, and returns without installing. Otherwise it wraps the file in a FileProvider
 * content URI and launches a view intent with the APK MIME type.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.galvivo.utils.R;
import com.galvivo.views.SampleActivityDialog;

import java.io.File;

public class ApkInstaller {

    public static void installApk(Activity activity, String apkPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !AppContext.context.getPackageManager().canRequestPackageInstalls()) {
            // android 8.0+，没有应用内安装权限
            SampleActivityDialog.Builder builder = new SampleActivityDialog.Builder();
            builder.setTitle(activity.getString(R.string.install_permission_title));
            builder.setMessage(activity.getString(R.string.install_permission_message));
            builder.setPositiveText(activity.getString(R.string.install_permission_confirm));
            builder.setNegativeText(activity.getString(R.string.install_permission_cancel));
            builder.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            builder.setUri(Uri.parse("package:" + activity.getPackageName()));
            builder.show(activity);
            return;
        }
        if (apkPath == null || !apkPath.endsWith(".apk")) {
            return;
        }
        File file = new File(apkPath);
        // The authority must match a FileProvider declared as the package name plus .fileprovider.
        // getUriForFile throws IllegalArgumentException for a file outside that provider's
        // configured paths.
        Uri contentUri = FileProvider.getUriForFile(AppContext.context, AppContext.context.getPackageName() + ".fileprovider", file);


        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the intent is started from the application context. The read
        // grant lets the receiving installer open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        AppContext.context.startActivity(intent);
    }
}

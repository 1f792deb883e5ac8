/*
 * Implements PermissionRequester on the platform runtime-permission API. It keeps the latest
 * callback in a field so the Activity's result can reach it, so requestPermissions must come
 * before onRequestPermissionsResult.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api2.PermissionCallback;
import app.api2.PermissionRequester;

public class PermissionHandler implements PermissionRequester {

    /**
     * Tracks one request at a time: each requestPermissions call replaces the callback, and a
     * result never clears it.
     */
    private PermissionCallback callback;

    @Override
    public void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, PermissionCallback callback) {
        this.callback = callback;
        // Always uses request code 1; onRequestPermissionsResult does not compare the code it
        // receives.
        activity.requestPermissions(permissions, 1);
    }

    @Override
    public boolean hasPermission(@Nullable Context context, @NonNull String permission) {
        // Returns false for a null context or permission instead of throwing.
        return context != null
                && permission != null
                && context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(
            @NonNull Activity activity,
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        // Only the first entry decides the result: grants of DENIED, GRANTED call onDenied with
        // permissions[0]. An empty array calls nothing.
        if (grantResults.length > 0 && callback != null) {
            int result = grantResults[0];
            if (result == PackageManager.PERMISSION_DENIED) {
                callback.onDenied(permissions[0]);
            } else if (result == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted();
            }
        }
    }
}

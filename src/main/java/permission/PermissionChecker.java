package permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查与申请. Holds one pending request per activity; the activity forwards
 * onRequestPermissionsResult (and onActivityResult) so the callback gets its answer.
 */
public class PermissionChecker {
    public static final int REQUEST_CODE = 0x5A1;

    private final Activity activity;
    private String[] pendingPermissions;
    private PermissionCallback pendingCallback;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /** true 有该权限 */
    public boolean isGranted(String permission) {
        if (activity == null || permission == null) {
            return false;
        }
        return activity.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /** true 缺少该权限 */
    public boolean lacksPermission(String permission) {
        return !isGranted(permission);
    }

    /**
     * 申请权限: answers at once when everything is already granted (or the system grants at
     * install time), otherwise asks the user and answers from the result.
     */
    public void requestPermissions(@NonNull String[] permissions, PermissionCallback callback) {
        List<String> missing = findMissing(permissions);
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                if (missing.isEmpty()) {
                    callback.onGranted();
                } else {
                    callback.onDenied(missing);
                }
            }
            return;
        }
        pendingPermissions = permissions;
        pendingCallback = callback;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** 申请结果; other request codes are ignored. */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        List<String> denied = permissions.length == 0 && pendingPermissions != null
                ? findMissing(pendingPermissions) : new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        deliver(denied);
    }

    public void dispatchResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** Back from a page opened with our request code: the pending permissions are checked again. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pendingCallback == null || pendingPermissions == null) {
            return;
        }
        deliver(findMissing(pendingPermissions));
    }

    private void deliver(List<String> denied) {
        PermissionCallback callback = pendingCallback;
        pendingCallback = null;
        pendingPermissions = null;
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied);
        }
    }

    private List<String> findMissing(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }
}

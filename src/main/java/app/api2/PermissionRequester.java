package app.api2;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The implementation accepts a null context in hasPermission even though this interface marks it
 * non-null.
 */
public interface PermissionRequester {

    /**
     * 申请授权
     * @param permissions 需要申请的权限组
     * @param callback 权限申请的回调
     */
    void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, PermissionCallback callback);

    /**
     * 检测权限
     * @param permission 需要检测的权限
     * @return true 有该权限，false 没有该权限
     */
    boolean hasPermission(@NonNull Context context, @NonNull String permission);

    /**
     * 申请授权的结果
     */
    void onRequestPermissionsResult(
            @NonNull Activity activity,
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    );
}

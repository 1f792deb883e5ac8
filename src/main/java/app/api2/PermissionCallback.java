package app.api2;

/**
 * 权限回调接口
 */
public interface PermissionCallback {
    /**
     * 权限已授予
     */
    void onGranted();

    /**
     * 权限被拒绝
     * @param permission 被拒绝的权限
     */
    void onDenied(String permission);
}

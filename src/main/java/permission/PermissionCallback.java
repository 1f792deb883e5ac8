package permission;

import java.util.List;

/**
 * 权限申请回调 of {@link PermissionChecker}.
 */
public interface PermissionCallback {
    /** Every requested permission is granted. */
    void onGranted();

    /**
     * At least one permission was refused.
     * @param permissions the refused permissions
     */
    void onDenied(List<String> permissions);
}

/*
 * Reports whether the app holds ACCESS_NETWORK_STATE; 0 is PackageManager.PERMISSION_GRANTED.
 */
package cast.client;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class NetworkPermissions {

    public static boolean hasNetworkPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == 0) {
            return true;
        }
        return false;
    }

}

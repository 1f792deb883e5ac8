/*
 * Resolves a device id, preferring the provider's value and falling back to a locally stored copy,
 * which setDeviceId overwrites.
 */
package crash;

import config.DeviceInfoProvider;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.plugin.hc_2;

public final class DeviceIdStore {

    private SharedPreferences prefs;

    public DeviceIdStore(Context context) {
        prefs = hc_2.hc(context, "npth", 0);
    }

    public String getDeviceId() {
        String deviceId = DeviceInfoProvider.getInstance().getDeviceId();
        // An empty value or "0" counts as missing; the fallback default is also "0".
        if (TextUtils.isEmpty(deviceId) || "0".equals(deviceId)) {
            deviceId = prefs.getString("device_id", "0");
        }
        return deviceId;
    }

    public void setDeviceId(String did) {
        prefs.edit().putString("device_id", did).apply();
    }
}

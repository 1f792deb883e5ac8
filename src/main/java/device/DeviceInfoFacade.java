/*
 * Returns the device id from DeviceInfo for the given context.
 */
package device;

import android.content.Context;

public class DeviceInfoFacade {

    public static String getInfo(Context context) {
        return DeviceInfo.getDeviceId(context);
    }
}

/* Stand-in for the crash SDK's device-info source (not served): no id is known until one is set. */
package config;

public final class DeviceInfoProvider {
    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();
    private volatile String deviceId;

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}

/* Stand-in for the crash SDK's core registry (not served): device id, host package and the header providers. */
package device;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class DeviceIdStore {
    private static final DeviceIdStore INSTANCE = new DeviceIdStore();
    private static final Storage STORAGE = new Storage();
    private static final ParamsProvider PARAMS = new ParamsProvider();
    private static final SettingsProvider SETTINGS = new SettingsProvider();
    private volatile Context context;
    private volatile String deviceId;

    public static DeviceIdStore getInstance() {
        return INSTANCE;
    }

    public static Storage getStorage() {
        return STORAGE;
    }

    public static ParamsProvider getParamsProvider() {
        return PARAMS;
    }

    public static SettingsProvider getSettingsProvider() {
        return SETTINGS;
    }

    public void init(Context context, String deviceId) {
        this.context = context.getApplicationContext();
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }

    public static final class Storage {
        private volatile String savedId;

        public void saveDeviceId(String did) {
            savedId = did;
        }

        public String getDeviceId() {
            return savedId;
        }
    }

    public static final class ParamsProvider {
        public Map<String, Object> getParams() {
            return new HashMap<>();
        }
    }

    public static final class SettingsProvider {
        public Map<String, Object> getSettings() {
            return new HashMap<>();
        }
    }
}

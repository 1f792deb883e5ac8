package org.fourthline.cling.model.meta;

/**
 * STAND-IN for Cling's DeviceDetails: the names a device description gives.
 */
public class DeviceDetails {
    private final String friendlyName;
    /**
     * Cling nests these in ManufacturerDetails and ModelDetails; this stub keeps plain strings.
     */
    private final String manufacturer;
    private final String modelName;

    public DeviceDetails(String friendlyName) {
        this(friendlyName, null, null);
    }

    public DeviceDetails(String friendlyName, String manufacturer, String modelName) {
        this.friendlyName = friendlyName;
        this.manufacturer = manufacturer;
        this.modelName = modelName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModelName() {
        return modelName;
    }
}

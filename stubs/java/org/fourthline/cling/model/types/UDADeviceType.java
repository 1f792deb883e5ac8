package org.fourthline.cling.model.types;

/**
 * STAND-IN for Cling's UDADeviceType: a device type of the UPnP forum's namespace.
 */
public class UDADeviceType extends DeviceType {
    public UDADeviceType(String type, int version) {
        super("schemas-upnp-org", type, version);
    }
}

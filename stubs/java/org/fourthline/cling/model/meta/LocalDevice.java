package org.fourthline.cling.model.meta;

import java.util.Collections;

import org.fourthline.cling.model.types.DeviceType;

/**
 * STAND-IN for Cling's LocalDevice: a device this program provides, kept in the registry. This
 * stand-in does not advertise it on the network.
 */
public class LocalDevice extends Device {
    public LocalDevice(DeviceIdentity identity, DeviceType type, DeviceDetails details) {
        super(identity, type, details, Collections.<Service>emptyList());
    }
}

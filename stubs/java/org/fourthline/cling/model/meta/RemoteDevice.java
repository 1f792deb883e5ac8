package org.fourthline.cling.model.meta;

import java.util.List;

import org.fourthline.cling.model.types.DeviceType;

/**
 * STAND-IN for Cling's RemoteDevice: a device on the network, built from its description.
 */
public class RemoteDevice extends Device {
    public RemoteDevice(DeviceIdentity identity, DeviceType type, DeviceDetails details, List<Service> services) {
        super(identity, type, details, services);
    }
}

package org.fourthline.cling.model.meta;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;

/**
 * STAND-IN for Cling's Device: a UPnP device with its identity, type, names and services.
 */
public abstract class Device {
    private final DeviceIdentity identity;
    private final DeviceType type;
    private final DeviceDetails details;
    private final List<Service> services;

    protected Device(DeviceIdentity identity, DeviceType type, DeviceDetails details, List<Service> services) {
        this.identity = identity;
        this.type = type;
        this.details = details;
        this.services = new ArrayList<>(services);
    }

    public DeviceIdentity getIdentity() {
        return identity;
    }

    public DeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    /** The first service of this type, at its version or later; null when the device has none. */
    public Service findService(ServiceType serviceType) {
        for (Service service : services) {
            if (service.getServiceType().implementsVersion(serviceType)) return service;
        }
        return null;
    }

    /** Manufacturer and model, else the device's UDN. */
    public String getDisplayString() {
        String s = ((details.getManufacturer() == null ? "" : details.getManufacturer()) + " "
                + (details.getModelName() == null ? "" : details.getModelName())).trim();
        return s.isEmpty() ? identity.getUdn().toString() : s;
    }
}

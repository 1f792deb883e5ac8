package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.UDN;

/**
 * STAND-IN for Cling's DeviceIdentity: the UDN that tells devices apart in the registry.
 */
public class DeviceIdentity {
    private final UDN udn;

    public DeviceIdentity(UDN udn) {
        this.udn = udn;
    }

    public UDN getUdn() {
        return udn;
    }
}

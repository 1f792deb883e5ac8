package org.fourthline.cling.model.types;

/**
 * STAND-IN for Cling's UDAServiceType: a service type of the UPnP forum's namespace, version 1.
 */
public class UDAServiceType extends ServiceType {
    public UDAServiceType(String type) {
        super("schemas-upnp-org", type, 1);
    }
}

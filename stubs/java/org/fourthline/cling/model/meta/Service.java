package org.fourthline.cling.model.meta;

import java.net.URL;

import org.fourthline.cling.model.types.ServiceType;

/**
 * STAND-IN for Cling's Service: a service of a device, with the absolute address its actions are
 * posted to (the description's controlURL).
 */
public class Service {
    private final ServiceType serviceType;
    private final URL controlURL;

    public Service(ServiceType serviceType, URL controlURL) {
        this.serviceType = serviceType;
        this.controlURL = controlURL;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public URL getControlURL() {
        return controlURL;
    }
}

package org.fourthline.cling.android;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/**
 * STAND-IN for Cling's AndroidUpnpService: what binding AndroidUpnpServiceImpl gives.
 */
public interface AndroidUpnpService {
    Registry getRegistry();

    ControlPoint getControlPoint();
}

package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;

/**
 * STAND-IN for Cling's RegistryListener: told of each device the registry takes, on the thread that
 * added it (a search thread for devices found on the network).
 */
public interface RegistryListener {
    void remoteDeviceAdded(Registry registry, RemoteDevice device);

    void localDeviceAdded(Registry registry, LocalDevice device);
}

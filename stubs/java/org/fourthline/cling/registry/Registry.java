package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.LocalDevice;

/**
 * STAND-IN for Cling's Registry: the devices known to this program, and who is told of new ones.
 */
public interface Registry {
    void addDevice(LocalDevice device);

    void addListener(RegistryListener listener);
}

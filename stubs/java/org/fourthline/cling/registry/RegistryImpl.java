package org.fourthline.cling.registry;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.UDN;

/**
 * STAND-IN for Cling's registry: devices by UDN. A device found again (each search finds it anew)
 * is not added twice and its listeners are not told again.
 */
public class RegistryImpl implements Registry {
    private final Map<UDN, Device> devices = new ConcurrentHashMap<>();
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addDevice(LocalDevice device) {
        if (devices.putIfAbsent(device.getIdentity().getUdn(), device) != null) return;
        for (RegistryListener listener : listeners) listener.localDeviceAdded(this, device);
    }

    public void addDevice(RemoteDevice device) {
        if (devices.putIfAbsent(device.getIdentity().getUdn(), device) != null) return;
        for (RegistryListener listener : listeners) listener.remoteDeviceAdded(this, device);
    }

    @Override
    public void addListener(RegistryListener listener) {
        listeners.add(listener);
    }
}

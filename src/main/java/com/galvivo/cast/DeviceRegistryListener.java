package com.galvivo.cast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

/**
 * Keeps the devices that can be cast to, those with an AVTransport service (renderers); others the
 * registry holds, such as the app's own media server, are left out. Devices arrive on a UPnP thread,
 * and the UI listener is told there with the whole list.
 */
public class DeviceRegistryListener extends DefaultRegistryListener {
    /**
     * Handed to listeners as it is (UpnpManager.registerListener), so it may be read while a search
     * adds to it.
     */
    final List<Device> deviceList = new CopyOnWriteArrayList<>();
    private DeviceListListener listener;

    /**
     * null detaches the listener.
     */
    public void registerListener(DeviceListListener listener) {
        this.listener = listener;
    }

    @Override
    public void deviceAdded(Registry registry, Device device) {
        if (device.findService(DlnaCastController.avTransportType) == null) return;
        deviceList.add(device);
        DeviceListListener current = listener;
        if (current != null) current.onDeviceListChanged(deviceList);
    }

    @Override
    public void deviceRemoved(Registry registry, Device device) {
        if (!deviceList.remove(device)) return;
        DeviceListListener current = listener;
        if (current != null) current.onDeviceListChanged(deviceList);
    }

    public interface DeviceListListener {
        void onDeviceListChanged(List<Device> devices);
    }
}

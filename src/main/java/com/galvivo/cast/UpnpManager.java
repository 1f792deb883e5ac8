/*
 * Binds the app to Cling's AndroidUpnpServiceImpl. Once bound, it publishes a local media server
 * device, attaches a registry listener and starts a device search through the service's control
 * point. DlnaCastController gets that control point from here, so casting works only after
 * onServiceConnected; until then getControlPoint returns null. UI code registers a
 * DeviceListListener, which receives the current device list straight away.
 */
package com.galvivo.cast;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import app.common.AppContext;

import app.device.DeviceInfo;

import app.log2.Logger;

import server.LocalMediaServer;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.android.FixedAndroidLogHandler;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.seamless.util.logging.LoggingUtil;

public class UpnpManager implements ServiceConnection {
    private AndroidUpnpService upnpService;
    private boolean connected = false;

    /**
     * Only addDevice2 adds to this list, and onServiceConnected adds the local server on each
     * connect.
     */
    private List<DeviceInfo> devices = null;

    private List<Object> listeners = null;

    private LocalMediaServer localDevice;
    private ControlPoint controlPoint = null;

    /**
     * One registry listener for the manager's lifetime; its deviceList is what registerListener
     * gives new listeners.
     */
    private DeviceRegistryListener registryListener = new DeviceRegistryListener();
    private static UpnpManager instance;

    /**
     * Double-checked creation under the class lock.
     */
    public static UpnpManager getInstance() {
        if (instance == null) {
            synchronized (UpnpManager.class) {
                if (instance == null) instance = new UpnpManager();
            }
        }
        return instance;
    }

    protected UpnpManager() {
        this.devices = new ArrayList<>();
        listeners = new ArrayList<>();
        // Sends java.util.logging output, which Cling uses, to the Android log.
        LoggingUtil.resetRootHandler(new FixedAndroidLogHandler());
    }

    public void setConnected(boolean value) {
        connected = value;
    }

    public void addDevice2(Device device) {
        DeviceInfo data = new DeviceInfo();
        data.setTitle(getDeviceName(device));
        data.setDevice(device);
        devices.add(data);
    }


    public void clearListeners() {
        registryListener.registerListener(null);
    }

    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    public String getDeviceName(Device dv) {
        // Falls back to the display string when details or the friendly name are missing.
        return dv.getDetails() != null && dv.getDetails().getFriendlyName() != null ? dv.getDetails().getFriendlyName() : dv.getDisplayString();
    }

    /**
     * 初始化
     */
    public void bindUpnpService() {
        // connected is set only in onServiceConnected, so each call made before the service
        // connects issues its own bindService. The application context and the singleton as
        // connection tie the binding to the app rather than to one screen.
        if (!isConnected()) {
            AppContext.getContext().bindService(new Intent(AppContext.getContext(), AndroidUpnpServiceImpl.class),
                    getInstance(), Context.BIND_AUTO_CREATE);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void registerListener(DeviceRegistryListener.DeviceListListener listener) {
        registryListener.registerListener(listener);
        // The listener must be non-null; it receives the current list at once instead of waiting
        // for the next registry event.
        listener.onDeviceListChanged(registryListener.deviceList);
    }

    public void setUpnpService(AndroidUpnpService upnpService) {
        this.upnpService = upnpService;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.d("onServiceConnected");
        setConnected(true);
        setUpnpService((AndroidUpnpService) service);
        try {
            // The local server is created once and reused on later reconnects.
            if (localDevice == null) localDevice = new LocalMediaServer(AppContext.getContext());
            upnpService.getRegistry().addDevice(localDevice.getDevice());
            addDevice2(localDevice.getDevice());

            // The listener is attached before search(), so devices found by the search reach it.
            upnpService.getRegistry().addListener(registryListener);
            controlPoint = upnpService.getControlPoint();
            controlPoint.search();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing connected lets bindUpnpService bind again; controlPoint keeps its last value.
        setUpnpService(null);
        setConnected(false);
    }
}

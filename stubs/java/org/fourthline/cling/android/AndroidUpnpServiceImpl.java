package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.controlpoint.ControlPointImpl;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryImpl;

/**
 * STAND-IN for Cling's AndroidUpnpServiceImpl (the DLNA library is not served): the bound Android
 * service that holds the UPnP stack, a registry and a control point (ControlPointImpl says how it
 * searches); declared in the manifest. Destroying it stops the control point's threads.
 */
public class AndroidUpnpServiceImpl extends Service {
    private RegistryImpl registry;
    private ControlPointImpl controlPoint;

    @Override
    public void onCreate() {
        super.onCreate();
        registry = new RegistryImpl();
        controlPoint = new ControlPointImpl(registry);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onDestroy() {
        controlPoint.shutdown();
        super.onDestroy();
    }

    protected class Binder extends android.os.Binder implements AndroidUpnpService {
        @Override
        public Registry getRegistry() {
            return registry;
        }

        @Override
        public ControlPoint getControlPoint() {
            return controlPoint;
        }
    }
}

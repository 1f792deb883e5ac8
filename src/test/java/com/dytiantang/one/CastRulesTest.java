/*
 * Checks that DeviceRegistryListener tells its listeners only about devices that can be cast to. A
 * media server and a renderer are added in turn through a helper that builds remote devices from a
 * type and a list of service names.
 */
package com.dytiantang.one;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;

import com.galvivo.cast.DeviceRegistryListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.UDN;
import org.junit.Test;

/** The rules casting rests on, beside the jobs in CastTest. */
public class CastRulesTest {

    /** The cast list holds renderers only: a media server on the network (no AVTransport) cannot be cast to. */
    @Test
    public void onlyRenderersAreListed() throws Exception {
        DeviceRegistryListener registry = new DeviceRegistryListener();
        List<List<Device>> told = new ArrayList<>();
        // Each notified list is copied, so a later change to the registry's own list cannot alter
        // what was recorded.
        registry.registerListener(devices -> told.add(new ArrayList<>(devices)));
        Device nas = device("nas", "MediaServer", "ContentDirectory", "ConnectionManager");
        Device tv = device("tv", "MediaRenderer", "RenderingControl", "AVTransport");
        registry.deviceAdded(null, nas);
        registry.deviceAdded(null, tv);
        // Exactly one notification, holding only the tv: adding the nas must send nothing at all,
        // not even an empty list.
        assertEquals(singletonList(singletonList(tv)), told);
    }

    private static Device device(String name, String type, String... services) throws Exception {
        List<Service> list = new ArrayList<>();
        for (String service : services) {
            list.add(new Service(new UDAServiceType(service), new URL("http://127.0.0.1:1/" + service)));
        }
        // With the standard UPnP namespace and version 1, a type such as MediaRenderer becomes
        // urn:schemas-upnp-org:device:MediaRenderer:1.
        return new RemoteDevice(new DeviceIdentity(new UDN(name)), new DeviceType("schemas-upnp-org", type, 1),
                new DeviceDetails(name), list);
    }
}

/* Stand-in for the Google Cast SDK's network monitor (play-services-cast, not served): the members its in-tree
   network callback uses; it keeps the link properties of each network the system reports as up. */
package com.google.android.gms.internal.cast;

import android.net.LinkProperties;
import android.net.Network;

import java.util.HashMap;
import java.util.Map;

public class NetworkMonitor {
    private final Map<Network, LinkProperties> networks = new HashMap<>();

    public static void handleLinkPropertiesChanged(NetworkMonitor monitor, Network network, LinkProperties properties) {
        synchronized (monitor.networks) {
            monitor.networks.put(network, properties);
        }
    }

    public static void handleNetworkLost(NetworkMonitor monitor, Network network) {
        synchronized (monitor.networks) {
            monitor.networks.remove(network);
        }
    }

    public static void handleNetworkUnavailable(NetworkMonitor monitor) {
        synchronized (monitor.networks) {
            monitor.networks.clear();
        }
    }
}

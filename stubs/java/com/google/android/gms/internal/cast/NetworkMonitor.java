/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package com.google.android.gms.internal.cast;

import android.net.Network;
import android.net.LinkProperties;

public class NetworkMonitor {
    public static Object handleLinkPropertiesChanged(NetworkMonitor a0, Network a1, LinkProperties a2) { return null; }
    public static Object handleNetworkLost(NetworkMonitor a0, Network a1) { return null; }
    public static Object handleNetworkUnavailable(NetworkMonitor a0) { return null; }
}

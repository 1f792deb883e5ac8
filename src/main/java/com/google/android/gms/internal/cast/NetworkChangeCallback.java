/*
 * Forwards ConnectivityManager callbacks for link-property changes, network loss and
 * unavailability to static NetworkMonitor handlers, passing the owning monitor as the first
 * argument. Availability is received but not acted on.
 */
package com.google.android.gms.internal.cast;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    final NetworkMonitor owner;

    NetworkChangeCallback(NetworkMonitor networkMonitor) {
        this.owner = networkMonitor;
    }

    @Override
    public final void onAvailable(Network network) {
    }

    @Override
    public final void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        NetworkMonitor.handleLinkPropertiesChanged(this.owner, network, linkProperties);
    }

    @Override
    public final void onLost(Network network) {
        NetworkMonitor.handleNetworkLost(this.owner, network);
    }

    @Override
    public final void onUnavailable() {
        // onUnavailable carries no Network, so only the owner is passed.
        NetworkMonitor.handleNetworkUnavailable(this.owner);
    }
}

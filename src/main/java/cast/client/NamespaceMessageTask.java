/*
 * Runnable that delivers one text message to the callback registered for its namespace on the
 * owning CastClientImpl. If no callback is registered, it logs the message and drops it.
 */
package cast.client;

import app.cast.CastApi;

final class NamespaceMessageTask implements Runnable {
    final CastClientImpl owner;
    final String namespace;
    final String message;

    NamespaceMessageTask(ClientListener listener, CastClientImpl owner, String namespace, String message) {
        this.owner = owner;
        this.namespace = namespace;
        this.message = message;
    }

    @Override
    public final void run() {
        CastApi.MessageReceivedCallback callback;
        // The map lookup holds the map's lock, but the callback runs only after the lock is
        // released, so a callback never runs while the lock is held.
        synchronized (CastClientImpl.getMessageReceivedCallbacks(owner)) {
            callback = (CastApi.MessageReceivedCallback) CastClientImpl.getMessageReceivedCallbacks(owner).get(namespace);
        }

        if (callback != null) {
            callback.onMessageReceived(CastClientImpl.getCastDevice(owner), namespace, message);
        } else {
            CastClientImpl.getLogger().logDebug("Discarded message for unknown namespace '%s'", namespace);
        }
    }
}

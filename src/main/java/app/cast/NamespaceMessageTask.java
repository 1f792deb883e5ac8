/*
 * Delivers one text message on the handler thread to the callback registered for its namespace. It
 * looks the callback up in the client's messageReceivedCallbacks map and passes along the client's
 * cast device.
 */
package app.cast;

public final class NamespaceMessageTask implements Runnable {
    public final CastClientCallback callback;
    public final String namespace;
    public final String message;

    public NamespaceMessageTask(CastClientCallback callback, String namespace, String message) {
        this.callback = callback;
        this.namespace = namespace;
        this.message = message;
    }

    @Override
    public final void run() {
        CastClientCallback obj = this.callback;
        String str = this.namespace;
        String str2 = this.message;

        CastApi.MessageReceivedCallback cb;
        // The lock is held only for the map lookup, so the callback itself runs outside the lock.
        synchronized (obj.client.messageReceivedCallbacks) {
            cb = (CastApi.MessageReceivedCallback) obj.client.messageReceivedCallbacks.get(str);
        }

        if (cb != null) {
            cb.onMessageReceived(CastClientImpl.getCastDevice(obj.client), str, str2);
        } else {
            // When no callback is registered for the namespace, the message is logged and dropped.
            CastClientImpl.gmaLog().logDebug("Discarded message for unknown namespace '%s'", str);
        }
    }
}

/*
 * Carries out a disconnect on the handler thread. It resets the client state, sets the application
 * connection state to 1, gives each registered listener the status code through onStandbyChanged,
 * clears the message callbacks and registers the listener again under the client's listenerKey.
 */
package app.cast;

import java.util.List;

public final class StatusNotifyTask implements Runnable {
    public final CastClientCallback callback;
    public final int statusCode;

    public StatusNotifyTask(CastClientCallback callback, int statusCode) {
        this.callback = callback;
        this.statusCode = statusCode;
    }

    @Override
    public final void run() {
        CastClientCallback obj = this.callback;
        int code = this.statusCode;

        CastClientImpl.resetState(obj.client);

        CastClientImpl client = obj.client;
        CastClientImpl.setApplicationConnectionState(client, 1);

        List<CastStatusCallback> listeners = CastClientImpl.getCastListeners(obj.client);
        // Listeners are notified while the list's monitor is held, so each one runs under that
        // lock.
        synchronized (listeners) {
            listeners = CastClientImpl.getCastListeners(obj.client);
            for (CastStatusCallback castStatusCallback : listeners) {
                castStatusCallback.onStandbyChanged(code);
            }
        }

        CastClientImpl.runClearMessageCallbacks(obj.client);

        client = obj.client;
        // Re-registration comes last, after the state reset and the callback clearing.
        CastClientImpl.registerListenerFor(client, client.listenerKey);
    }
}

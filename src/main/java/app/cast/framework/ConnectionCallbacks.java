/*
 * Forwards cast-status events to the owning session's castClient, turning each event into a
 * CastClientCallbacks call. Every handler reads owner.castClient at the moment of the event and
 * does nothing when it is null, so events that arrive while no client is set are dropped. A
 * RemoteException from the client is logged at debug level through CastSession's logger and
 * swallowed, so it never propagates back to the caller of the handler.
 */
package app.cast.framework;

import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;

import app.cast.CastStatusCallback;

final class ConnectionCallbacks extends CastStatusCallback {
    /**
     * The session whose castClient and remoteVideoController are read afresh on every event rather
     * than cached.
     */
    final CastSession owner;

    ConnectionCallbacks(CastSession castSession, ConnectionListener connectionListener) {
        super();
        this.owner = castSession;
    }

    @Override
    public final void onStandbyChanged(int i) {
        CastClientCallbacks callbacks = this.owner.castClient;
        if (callbacks != null) {
            try {
                // A standby change is reported as a disconnect with its status.
                callbacks.onDisconnected(i);
            } catch (RemoteException e) {
                CastSession.getLogger().logDebugThrowable(e, "Unable to call %s on %s.", "onDisconnected", CastClientCallbacks.class.getSimpleName());
            }
        }
    }

    @Override
    public final void onError(int i) {
        CastClientCallbacks callbacks = this.owner.castClient;
        if (callbacks != null) {
            try {
                // The raw error code is wrapped unchanged; for example, onError(7) reports new
                // ConnectionResult(7).
                callbacks.onConnectionFailed(new ConnectionResult(i));
            } catch (RemoteException e) {
                CastSession.getLogger().logDebugThrowable(e, "Unable to call %s on %s.", "onConnectionFailed", CastClientCallbacks.class.getSimpleName());
            }
        }
    }

    @Override
    public final void onStatusChanged(int i) {
        CastClientCallbacks callbacks = this.owner.castClient;
        if (callbacks != null) {
            try {
                // A status change maps to connection-suspended, passing the status code through
                // unchanged.
                callbacks.onConnectionSuspended(i);
            } catch (RemoteException e) {
                CastSession.getLogger().logDebugThrowable(e, "Unable to call %s on %s.", "onConnectionSuspended", CastClientCallbacks.class.getSimpleName());
            }
        }
    }

    @Override
    public final void onDisconnected() {
        CastClientCallbacks callbacks = this.owner.castClient;
        if (callbacks != null) {
            try {
                // The video controller is told the session ended only when it exists, and before
                // the client is notified.
                if (this.owner.remoteVideoController != null) {
                    this.owner.remoteVideoController.notifySessionEnded();
                }
                this.owner.castClient.onConnected(null);
            } catch (RemoteException e) {
                CastSession.getLogger().logDebugThrowable(e, "Unable to call %s on %s.", "onConnected", CastClientCallbacks.class.getSimpleName());
            }
        }
    }
}

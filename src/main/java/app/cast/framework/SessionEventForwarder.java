/*
 * Relays cast device events from one CastSessionImpl to every listener registered on it. Each
 * handler takes a HashSet copy of CastSessionImpl.getListeners and calls the same method on each
 * entry, so listeners added or removed during dispatch do not disturb the loop. A disconnect also
 * ends the session and reports the end to the remote session before the listeners are called.
 */
package app.cast.framework;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.ApplicationMetadata;

import java.util.HashSet;

import cast.CastEvents;

final class SessionEventForwarder extends CastEvents.Listener {
    final CastSessionImpl session;

    /**
     * The options argument is not stored.
     */
    SessionEventForwarder(CastSessionImpl castSession, SessionOptions sessionOptions) {
        this.session = castSession;
    }

    @Override
    public final void onStandbyStateChanged(int i) {
        // The copy drops duplicate entries and iterates in hash order, not registration order.
        for (CastEvents.Listener castListener : new HashSet<CastEvents.Listener>(CastSessionImpl.getListeners(this.session))) {
            castListener.onStandbyStateChanged(i);
        }
    }

    @Override
    public final void onInputStateChanged(int i) {
        for (CastEvents.Listener castListener : new HashSet<CastEvents.Listener>(CastSessionImpl.getListeners(this.session))) {
            castListener.onInputStateChanged(i);
        }
    }

    @Override
    public final void onVolumeChanged() {
        for (CastEvents.Listener castListener : new HashSet<CastEvents.Listener>(CastSessionImpl.getListeners(this.session))) {
            castListener.onVolumeChanged();
        }
    }

    @Override
    public final void onDisconnected(int i) {
        // Order matters: the session is ended first, then notifySessionEnded informs the remote
        // side, and only after both steps are listeners called.
        CastSessionImpl.endSession(this.session, i);
        this.session.notifySessionEnded(i);
        for (CastEvents.Listener castListener : new HashSet<CastEvents.Listener>(CastSessionImpl.getListeners(this.session))) {
            castListener.onDisconnected(i);
        }
    }

    @Override
    public final void onMetadataChanged(@Nullable ApplicationMetadata applicationMetadata) {
        for (CastEvents.Listener castListener : new HashSet<CastEvents.Listener>(CastSessionImpl.getListeners(this.session))) {
            castListener.onMetadataChanged(applicationMetadata);
        }
    }

    @Override
    public final void onStatusChanged() {
        for (CastEvents.Listener castListener : new HashSet<CastEvents.Listener>(CastSessionImpl.getListeners(this.session))) {
            castListener.onStatusChanged();
        }
    }
}

/*
 * Receives session lifecycle calls on the binder side and forwards each one to the matching hook
 * on its Session. Session creates one of these in its constructor and hands it to the remote side,
 * so starting, started, state-change, ending, ended and resuming events reach the subclass.
 * getSessionTime returns the Session's own value.
 */
package app.cast.framework;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamic.IObjectWrapper;

final class SessionInternalCallbacks extends SessionProxyStub {
    final Session session;

    /**
     * The token only selects this constructor and is not used.
     */
    SessionInternalCallbacks(Session session, SessionCallbacksToken token) {
        this.session = session;
    }

    @Override
    public final IObjectWrapper getWrappedSession() {
        // Wraps the session with ObjectWrapper so it can cross the binder as an IObjectWrapper.
        return ObjectWrapper.wrap(this.session);
    }

    @Override
    public final long getSessionTime() {
        return this.session.getSessionTime();
    }

    @Override
    public final void onSessionStarting(@Nullable Bundle bundle) {
        this.session.onStarting(bundle);
    }

    @Override
    public final void onSessionStarted(@Nullable Bundle bundle) {
        this.session.onStarted(bundle);
    }

    @Override
    public final void onSessionStateChanged(boolean z) {
        this.session.onSessionConnectionChanged(z);
    }

    @Override
    public final void onSessionEnding(@Nullable Bundle bundle) {
        this.session.onEnding(bundle);
    }

    @Override
    public final void onSessionEnded(@Nullable Bundle bundle) {
        this.session.onEnded(bundle);
    }

    @Override
    public final void onSessionResuming(@Nullable Bundle bundle) {
        this.session.onResuming(bundle);
    }
}

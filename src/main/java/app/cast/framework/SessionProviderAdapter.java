/*
 * Answers provider binder calls from a SessionProvider. SessionProviderStub decodes the
 * transactions and calls these methods. They map the id to the provider's category and the
 * connection state to whether the provider is enabled, and answer a session request with the
 * wrapped object of the session from createSession.
 */
package app.cast.framework;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Adapts a SessionProvider to the provider binder; the request argument is unused.
 */
final class SessionProviderAdapter extends SessionProviderStub {
    final SessionProvider session;

    SessionProviderAdapter(SessionProvider sessionProvider, SessionRequest sessionRequest) {
        this.session = sessionProvider;
    }

    @Override
    public final String getSessionId() {
        return this.session.getCategory();
    }

    @Override
    public final boolean isConnected() {
        return this.session.isEnabled();
    }

    @Override
    @Nullable
    public final IObjectWrapper getSession(@Nullable String str) {
        Session createSession = this.session.createSession(str);
        // A null session from createSession becomes a null reply rather than an error.
        if (createSession == null) {
            return null;
        }
        return createSession.getWrappedObject();
    }
}

/*
 * Adapts a typed SessionManagerListener to the SessionManagerListenerStub callbacks. Each callback
 * unwraps the IObjectWrapper into a Session and checks it against the session class given at
 * construction. Only a match is forwarded, cast to that class, with any extra argument passed
 * through unchanged. Sessions of other classes, and any call made while the listener is null, are
 * ignored silently, so each wrapper delivers events for a single session type.
 */
package app.cast.framework;

import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamic.IObjectWrapper;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

public final class SessionListenerWrapper extends SessionManagerListenerStub {
    /**
     * getWrappedObject wraps this listener, not the wrapper itself.
     */
    @NotOnlyInitialized
    private final SessionManagerListener listener;
    /**
     * Acts as the filter class. isInstance rejects other session types and also null, because
     * Class.isInstance(null) is false, so a wrapper holding no session is dropped.
     */
    private final Class sessionType;

    public SessionListenerWrapper(SessionManagerListener sessionManagerListener, Class cls) {
        this.listener = sessionManagerListener;
        this.sessionType = cls;
    }

    @Override
    public final IObjectWrapper getWrappedObject() {
        return ObjectWrapper.wrap(this.listener);
    }

    @Override
    public final void onSessionEnding(IObjectWrapper wrapper) throws RemoteException {
        // The cast to Session happens before the type check, so a wrapper holding a non-Session
        // object throws ClassCastException here.
        Session session = (Session) ObjectWrapper.unwrap(wrapper);
        // For example, with sessionType set to a Session subclass S, an S instance or a subclass
        // of S is forwarded as S, while any other Session is dropped.
        if (this.sessionType.isInstance(session) && this.listener != null) {
            this.listener.onSessionEnding((Session) this.sessionType.cast(session));
        }
    }

    @Override
    public final void onSessionEnded(IObjectWrapper wrapper, int i) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(wrapper);
        // The int argument passes through unchanged, and every callback below applies the same
        // isInstance and null-listener filter.
        if (this.sessionType.isInstance(session) && this.listener != null) {
            this.listener.onSessionEnded((Session) this.sessionType.cast(session), i);
        }
    }

    @Override
    public final void onSessionResuming(IObjectWrapper wrapper, String str) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(wrapper);
        if (this.sessionType.isInstance(session) && this.listener != null) {
            this.listener.onSessionResuming((Session) this.sessionType.cast(session), str);
        }
    }

    @Override
    public final void onSessionSuspended(IObjectWrapper wrapper, int i) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(wrapper);
        if (this.sessionType.isInstance(session) && this.listener != null) {
            this.listener.onSessionSuspended((Session) this.sessionType.cast(session), i);
        }
    }

    @Override
    public final void onSessionResumeFailed(IObjectWrapper wrapper, int i) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(wrapper);
        if (this.sessionType.isInstance(session) && this.listener != null) {
            this.listener.onSessionResumeFailed((Session) this.sessionType.cast(session), i);
        }
    }

    @Override
    public final void onSessionStarting(IObjectWrapper wrapper) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(wrapper);
        if (this.sessionType.isInstance(session) && this.listener != null) {
            this.listener.onSessionStarting((Session) this.sessionType.cast(session));
        }
    }

    @Override
    public final void onSessionStarted(IObjectWrapper wrapper, String str) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(wrapper);
        if (this.sessionType.isInstance(session) && this.listener != null) {
            this.listener.onSessionStarted((Session) this.sessionType.cast(session), str);
        }
    }

    @Override
    public final void onSessionStartFailed(IObjectWrapper wrapper, int i) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(wrapper);
        if (this.sessionType.isInstance(session) && this.listener != null) {
            this.listener.onSessionStartFailed((Session) this.sessionType.cast(session), i);
        }
    }

    @Override
    public final void onSessionResumed(IObjectWrapper wrapper, boolean z) throws RemoteException {
        Session session = (Session) ObjectWrapper.unwrap(wrapper);
        if (this.sessionType.isInstance(session) && this.listener != null) {
            this.listener.onSessionResumed((Session) this.sessionType.cast(session), z);
        }
    }
}

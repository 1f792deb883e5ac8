/*
 * Client-side base for a cast session that mirrors state held by a remote session object. The
 * constructor builds a SessionInternalCallbacks bound to this instance and passes it, with the
 * context and both strings, to OooOO0_2.OooO0Oo, keeping the SessionInterface that comes back.
 * Remote lifecycle events then arrive through those callbacks as the onStarting, onStarted,
 * onResuming, onEnding, onEnded and onSessionConnectionChanged hooks. Queries and notifications go
 * the other way through the SessionInterface. Each of those calls handles a null interface or a
 * RemoteException by logging and returning false, 0 or null.
 */
package app.cast.framework;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.cast.OooOO0_2;

import app.util2.Preconditions;

import com.google.android.gms.dynamic.IObjectWrapper;

import cast.client.Logger;

public abstract class Session {
    private static final Logger logger = new Logger("Session");
    /**
     * Created before the remote interface so it can be handed over in the constructor; it holds a
     * reference back to this session.
     */
    private final SessionInternalCallbacks callbacks;
    @Nullable
    private final SessionInterface sessionInterface;

    protected Session(@NonNull Context context, @NonNull String str, @Nullable String str2) {
        SessionInternalCallbacks sessionInternalCallbacks = new SessionInternalCallbacks(this, null);
        this.callbacks = sessionInternalCallbacks;
        this.sessionInterface = OooOO0_2.OooO0Oo(context, str, str2, sessionInternalCallbacks);
    }

    /**
     * Returns 0 here after the main-thread check; subclasses may override it since it is not
     * final.
     */
    public long getSessionTime() {
        Preconditions.checkMainThread("Must be called from the main thread.");
        return 0L;
    }

    /**
     * A missing interface and a failed remote call both read as false, the same as a real
     * disconnected state.
     */
    public boolean isConnected() {
        Preconditions.checkMainThread("Must be called from the main thread.");
        SessionInterface sessionInterface = this.sessionInterface;
        if (sessionInterface != null) {
            try {
                return sessionInterface.isConnected();
            } catch (RemoteException e) {
                logger.logDebugThrowable(e, "Unable to call %s on %s.", "isConnected", SessionInterface.class.getSimpleName());
                return false;
            }
        }
        return false;
    }

    public boolean isConnecting() {
        Preconditions.checkMainThread("Must be called from the main thread.");
        SessionInterface sessionInterface = this.sessionInterface;
        if (sessionInterface != null) {
            try {
                return sessionInterface.isConnecting();
            } catch (RemoteException e) {
                logger.logDebugThrowable(e, "Unable to call %s on %s.", "isConnecting", SessionInterface.class.getSimpleName());
                return false;
            }
        }
        return false;
    }

    public boolean isResuming() {
        Preconditions.checkMainThread("Must be called from the main thread.");
        SessionInterface sessionInterface = this.sessionInterface;
        if (sessionInterface != null) {
            try {
                return sessionInterface.isResuming();
            } catch (RemoteException e) {
                logger.logDebugThrowable(e, "Unable to call %s on %s.", "isResuming", SessionInterface.class.getSimpleName());
                return false;
            }
        }
        return false;
    }

    /**
     * Example: a reported version of 211099999 skips the remote call and yields 0, as do a null
     * interface and a RemoteException; 211100000 or higher returns the remote value.
     */
    public final int getSessionStartType() {
        Preconditions.checkMainThread("Must be called from the main thread.");
        SessionInterface sessionInterface = this.sessionInterface;
        if (sessionInterface != null) {
            try {
                // Only newer service versions report the start type.
                if (sessionInterface.getVersion() >= 211100000) {
                    return this.sessionInterface.getSessionStartType();
                }
            } catch (RemoteException e) {
                logger.logDebugThrowable(e, "Unable to call %s on %s.", "getSessionStartType", SessionInterface.class.getSimpleName());
                return 0;
            }
        }
        return 0;
    }

    /**
     * Unlike the state queries above, this and the notify methods below do not check for the main
     * thread.
     */
    @Nullable
    public final IObjectWrapper getWrappedObject() {
        SessionInterface sessionInterface = this.sessionInterface;
        if (sessionInterface != null) {
            try {
                return sessionInterface.getWrappedObject();
            } catch (RemoteException e) {
                logger.logDebugThrowable(e, "Unable to call %s on %s.", "getWrappedObject", SessionInterface.class.getSimpleName());
                return null;
            }
        }
        return null;
    }

    /**
     * Each notify method forwards an integer reason to the remote session; a failed call is only
     * logged, so the caller never sees the error.
     */
    protected final void notifyFailedToResumeSession(int i) {
        SessionInterface sessionInterface = this.sessionInterface;
        if (sessionInterface != null) {
            try {
                sessionInterface.notifyFailedToResumeSession(i);
            } catch (RemoteException e) {
                logger.logDebugThrowable(e, "Unable to call %s on %s.", "notifyFailedToResumeSession", SessionInterface.class.getSimpleName());
            }
        }
    }

    protected final void notifyFailedToStartSession(int i) {
        SessionInterface sessionInterface = this.sessionInterface;
        if (sessionInterface != null) {
            try {
                sessionInterface.notifyFailedToStartSession(i);
            } catch (RemoteException e) {
                logger.logDebugThrowable(e, "Unable to call %s on %s.", "notifyFailedToStartSession", SessionInterface.class.getSimpleName());
            }
        }
    }

    protected final void notifySessionEnded(int i) {
        SessionInterface sessionInterface = this.sessionInterface;
        if (sessionInterface != null) {
            try {
                sessionInterface.notifySessionEnded(i);
            } catch (RemoteException e) {
                logger.logDebugThrowable(e, "Unable to call %s on %s.", "notifySessionEnded", SessionInterface.class.getSimpleName());
            }
        }
    }

    /**
     * The resuming, ending and ended hooks default to doing nothing, while the starting, started
     * and connection-change hooks are abstract and must be implemented.
     */
    protected void onResuming(@Nullable Bundle bundle) {
    }

    protected void onEnded(@Nullable Bundle bundle) {
    }

    protected void onEnding(@Nullable Bundle bundle) {
    }

    protected abstract void onStarted(@Nullable Bundle bundle);

    protected abstract void onStarting(@Nullable Bundle bundle);

    protected abstract void onSessionConnectionChanged(boolean z);
}

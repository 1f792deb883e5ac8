package app.cast.media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cast.framework.CastSession;

/**
 * Abstract base class for binding a {@link com.google.android.gms.cast.framework.media.OooO_2 OooO_2}.<br> To
 * provide synchronization tasks before, during and after the actual binding, all necessary
 * methods are implemented.
 * <ul>
 *     <li>{@link #onSessionStarting()}</li>
 *     <li>{@link #bindSession(CastSession)}</li>
 *     <li>{@link #unbindSession()}</li>
 *     <li>{@link #onSessionEnding()}</li>
 * </ul>
 */
public abstract class MediaClientBinder {

    /**
     * Stays null until bindSession(CastSession) runs and is reset to null by unbindSession(), so
     * subclasses must null-check it.
     */
    @Nullable
    private com.google.android.gms.cast.framework.media.OooO_2 remoteMediaClient;

    /**
     * Returns the {@link com.google.android.gms.cast.framework.media.OooO_2 OooO_2} bound as part of a call to
     * {@link #bindSession(CastSession)}
     */
    @Nullable
    protected com.google.android.gms.cast.framework.media.OooO_2 getRemoteMediaClient() {
        return remoteMediaClient;
    }

    /**
     * Hook for work before a {@link CastSession} is bound. Does nothing by default.
     */
    public void onSessionStarting() {

    }

    /**
     * Binds the {@link CastSession} and its associated {@link com.google.android.gms.cast.framework.media.OooO_2 OooO_2}.
     */
    public void bindSession(@NonNull CastSession castSession) {
        // The null check runs despite @NonNull, so a null session clears the stored client instead
        // of throwing; getRemoteMediaClient() then returns null.
        remoteMediaClient = castSession != null ? castSession.getRemoteMediaClient() : null;
    }

    /**
     * Unbinds the {@link CastSession} and its associated {@link com.google.android.gms.cast.framework.media.OooO_2 OooO_2}.
     */
    public void unbindSession() {
        // Only the reference is dropped; nothing is called on the client, so any listeners a
        // subclass registered must be removed before this.
        remoteMediaClient = null;
    }

    /**
     * Hook for work after a {@link CastSession} has ended. Does nothing by default.
     */
    public void onSessionEnding() {

    }
}

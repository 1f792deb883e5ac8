/*
 * Base callback whose three hooks, each keyed by a source int, do nothing unless a subclass
 * overrides them.
 */
package app.cast.framework;

import androidx.annotation.NonNull;

import com.google.android.gms.cast.SessionState;

public abstract class SessionCallback {
    public void onStatus(int source, int status) {
    }

    public void onSessionStateChanged(int source, @NonNull SessionState state) {
    }

    public void onError(int source) {
    }
}

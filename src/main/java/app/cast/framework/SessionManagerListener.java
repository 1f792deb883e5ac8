/*
 * Listener for the lifecycle of a session of type T, with starting, started and start-failed
 * events, resuming, resumed and resume-failed events, ending and ended, and suspended. The failure
 * and ended events carry an int error.
 */
package app.cast.framework;

import androidx.annotation.NonNull;

public interface SessionManagerListener<T extends Session> {
    void onSessionEnded(@NonNull T session, int error);

    void onSessionEnding(@NonNull T session);

    void onSessionResumeFailed(@NonNull T session, int error);

    void onSessionResumed(@NonNull T session, boolean wasSuspended);

    void onSessionResuming(@NonNull T session, @NonNull String sessionId);

    void onSessionStartFailed(@NonNull T session, int error);

    void onSessionStarted(@NonNull T session, @NonNull String sessionId);

    void onSessionStarting(@NonNull T session);

    void onSessionSuspended(@NonNull T session, int reason);
}

/*
 * Tracks at most one outstanding request id with its callback and a timeout. startRequest replaces
 * any current request, reports the replaced one through onRequestCancelled, and reschedules a
 * timeout on a handler built with the main looper. completeRequest, clearRequest or the timeout
 * ends the request through finishRequest, which calls onRequestCompleted and resets the id to -1.
 * The static lock is shared by all instances.
 */
package cast.client;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.cast.o00O0OO_2;

import java.util.Locale;

public final class RequestTracker
{
    private static final Logger logger;
    public static final Object lock;
    @Nullable
    RequestCallback callback;
    @Nullable
    Runnable timeoutRunnable;
    /**
     * -1 means no request is pending, and every check below treats it that way.
     */
    long currentRequestId;
    private final long timeoutMillis;
    private final Handler handler;

    public RequestTracker(final long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        this.currentRequestId = -1L;
        this.handler = new o00O0OO_2(Looper.getMainLooper());
    }

    /**
     * Callers hold the lock. The callback runs inside the lock. Then the id and callback are reset
     * and the pending timeout is removed, so the old timer cannot fire later.
     */
    private final void finishRequest(final int i, @Nullable final Object o, final String s) {
        logger.logDebug(s, new Object[0]);
        synchronized (lock) {
            if (callback != null) {
                callback.onRequestCompleted(currentRequestId, i, o);
            }
            currentRequestId = -1L;
            callback = null;
            synchronized (lock) {
                if (timeoutRunnable != null) {
                    handler.removeCallbacks(timeoutRunnable);
                    timeoutRunnable = null;
                }
            }
        }
    }

    private final boolean cancelRequest(final int i, @Nullable final Object o) {
        synchronized (lock) {
            if (currentRequestId != -1L) {
                finishRequest(i, null, String.format(Locale.ROOT, "clearing request %d", currentRequestId));
                return true;
            }
            return false;
        }
    }

    public final void startRequest(final long currentRequestId, @Nullable final RequestCallback callback) {
        final RequestCallback callback2;
        final long currentRequestId2;
        synchronized (lock) {
            callback2 = this.callback;
            currentRequestId2 = this.currentRequestId;
            this.currentRequestId = currentRequestId;
            this.callback = callback;
        }
        // The replaced callback is told outside the lock, using the id captured before the swap.
        // Starting request 7 while 5 is pending calls onRequestCancelled(5).
        if (callback2 != null) {
            callback2.onRequestCancelled(currentRequestId2);
        }
        synchronized (lock) {
            if (timeoutRunnable != null) {
                handler.removeCallbacks(timeoutRunnable);
            }
            // Clears the request if it is still pending when the timeout fires.
            final Runnable runnable = timeoutRunnable = () -> {
                synchronized (lock) {
                    if (this.currentRequestId == -1L) {
                        return;
                    }
                    // On timeout the callback receives onRequestCompleted with code 15, for
                    // example (7, 15, null).
                    this.cancelRequest(15, null);
                }
            };
            handler.postDelayed(runnable, timeoutMillis);
        }
    }

    public final boolean clearRequest(final int n) {
        // Ends any pending request with code 2002 and reports whether one was pending.
        return cancelRequest(2002, null);
    }

    public final boolean completeRequest(final long n, final int n2, @Nullable final Object o) {
        synchronized (lock) {
            // A stale id is ignored: after startRequest(7), completeRequest(5, 0, x) returns false
            // and request 7 stays pending.
            if (this.currentRequestId != -1L && this.currentRequestId == n) {
                this.finishRequest(n2, o, String.format(Locale.ROOT, "request %d completed", n));
                return true;
            }
            return false;
        }
    }

    public final boolean isCurrentRequest(final long n) {
        synchronized (lock) {
            return this.currentRequestId != -1L && this.currentRequestId == n;
        }
    }

    public final boolean hasPendingRequest() {
        synchronized (lock) {
            return this.currentRequestId != -1L;
        }
    }

    static {
        logger = new Logger("RequestTracker");
        lock = new Object();
    }

}

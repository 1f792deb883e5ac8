/*
 * RequestCallback wrapper that clears the owner's pending request on completion and then forwards
 * to an optional delegate. Cancellation is forwarded without clearing.
 */
package cast.client;

import androidx.annotation.Nullable;

final class ResettingCallback implements RequestCallback {
    final RemoteMediaCallbacks owner;
    final RequestCallback delegate;

    ResettingCallback(RemoteMediaCallbacks owner, RequestCallback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onRequestCancelled(long requestId) {
        RequestCallback callback = delegate;
        if (callback != null) {
            callback.onRequestCancelled(requestId);
        }
    }

    @Override
    public final void onRequestCompleted(long requestId, int statusCode, @Nullable Object data) {
        // Cleared before the delegate runs, so the delegate already sees no pending request. The
        // clearing also happens when delegate is null.
        RemoteMediaCallbacks.setPendingRequest(owner, null);
        RequestCallback callback = delegate;
        if (callback != null) {
            callback.onRequestCompleted(requestId, statusCode, data);
        }
    }
}

/*
 * RequestCallback wrapper that forwards to a delegate. When a completed request reports status
 * 2001, it first logs the local sequence number and asks the media channel to refetch it. If the
 * delegate is null, a completion does nothing at all.
 */
package cast.client;

import androidx.annotation.Nullable;

final class SequenceCheckingCallback implements RequestCallback {
    final RemoteMediaCallbacks owner;
    final RequestCallback delegate;

    SequenceCheckingCallback(RemoteMediaCallbacks owner, RequestCallback delegate) {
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
        if (delegate != null) {
            // Example: status 2001 logs a warning with the current local sequence number, calls
            // refetchSequenceNumber, and still passes 2001 to the delegate. Any other status is
            // forwarded directly.
            if (statusCode == 2001) {
                Object[] args = new Object[1];
                RemoteMediaCallbacks callbacks = owner;
                Logger logger = callbacks.logger;
                args[0] = RemoteMediaCallbacks.getLocalSequenceNumber(callbacks);
                logger.logWarn(
                        "Possibility of local queue out of sync with receiver queue. Refetching sequence number. Current Local Sequence Number = %d",
                        args
                );

                RemoteMediaCallbacks.getMediaChannel(owner).refetchSequenceNumber();
                statusCode = 2001;
            }
            delegate.onRequestCompleted(requestId, statusCode, data);
        }
    }
}

package cast.client;

import androidx.annotation.Nullable;

/**
 * A callback for {@link RequestTracker}.
 */
public interface RequestCallback
{
    /**
     * Called when a request is completed or cleared.
     * @param requestId The request id.
     * @param errcode The error code.
     * @param extraData Additional error data.
     */
    void onRequestCompleted(long requestId, int errcode, @Nullable Object extraData);

    /**
     * Called when a request is cancelled by a newer request.
     * @param requestId The request id.
     */
    void onRequestCancelled(long requestId);
}

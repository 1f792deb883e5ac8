/*
 * Receives channel messages, whose text may be null, and reports a sequence number.
 */
package cast.client;

import androidx.annotation.Nullable;

public interface ChannelListener {
    void onMessage(String senderId, String namespace, long timeSpan, @Nullable String message) throws IllegalStateException;

    long getSequenceNumber();
}

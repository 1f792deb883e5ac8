/*
 * Base for a namespaced message channel. The constructor checks the namespace and keeps it. A
 * ChannelListener sink, set later through setSink, supplies request ids and receives outgoing text
 * messages tagged with that namespace. Until a sink is set, nextRequestId and sendTextMessage only
 * log an error, and nextRequestId returns 0.
 */
package cast.client;

import androidx.annotation.Nullable;

public class CastChannel
{


    protected final Logger logger;
    private final String namespace;
    @Nullable
    private ChannelListener sink;

    protected CastChannel(final String namespace, final String channelTag, @Nullable final String version) {
        logger = new Logger("MediaControlChannel", null);
        NamespaceChecks.checkNamespace(namespace);
        this.namespace = namespace;
    }

    protected final long nextRequestId() {
        if (sink == null) {
            logger.logError("Attempt to generate requestId without a sink", new Object[0]);
            return 0L;
        }
        // Ids come from the sink's sequence number, so channels that share one sink draw from one
        // sequence.
        return sink.getSequenceNumber();
    }

    public final String getNamespace() {
        return this.namespace;
    }

    protected final void sendTextMessage(final String s, final long n, @Nullable final String s2) throws IllegalStateException {
        if (sink == null) {
            logger.logError("Attempt to send text message without a sink", new Object[0]);
            return;
        }
        sink.onMessage(this.namespace, s, n, null);
    }

    public final void setSink(@Nullable final ChannelListener sink) {
        // Setting null clears the field first and then calls onSinkDetached.
        this.sink = sink;
        if (this.sink == null) {
            this.onSinkDetached();
        }
    }

    public void onSinkDetached() {
        // Expected to be overridden by subclasses.
        throw null;
    }

}

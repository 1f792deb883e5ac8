/*
 * Channel that keeps a synchronized list of RequestTracker objects so that cancelAllRequests can
 * clear each one with code 2002 in one pass. Subclasses register trackers through addRequest.
 */
package cast.client;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PendingRequestChannel extends CastChannel{
    private final List pendingRequests = Collections.synchronizedList(new ArrayList<>());

    public PendingRequestChannel(final String namespace, final String channelTag, @Nullable final String version) {
        super(namespace,"MediaControlChannel", null);
    }

    protected final List getPendingRequests() {
        return pendingRequests;
    }
    protected final void cancelAllRequests() {
        // Iterating a synchronizedList requires holding the list's own monitor, or a concurrent
        // add could break the iterator. Trackers stay in the list after being cleared.
        synchronized (pendingRequests) {
            final Iterator iterator = pendingRequests.iterator();
            while (iterator.hasNext()) {
                ((RequestTracker) iterator.next()).clearRequest(2002);
            }
        }
    }

    protected final void addRequest(RequestTracker requestTracker)
    {
        pendingRequests.add(requestTracker);
    }


}

/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package cast.client;

public class RemoteMediaCallbacks {
    public RemoteMediaCallbacks() { }
    public RemoteMediaCallbacks(Object a0) { }
    public Logger logger;
    public static Object getLocalSequenceNumber(RemoteMediaCallbacks a0) { return null; }
    public static MediaChannel getMediaChannel(RemoteMediaCallbacks a0) { return null; }
    public static Object setPendingRequest(RemoteMediaCallbacks a0, Object a1) { return null; }

    // the media channel the callbacks drive: the member the in-tree code calls
    public static class MediaChannel {
        public void refetchSequenceNumber() { }
    }
}

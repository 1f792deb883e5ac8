// Stand-in for the Google Cast SDK's Cast API entry class (play-services-cast, not served): the members the in-tree code calls, plain bodies.
package app.cast;

public final class CastApi {
    private CastApi() { }

    /** Connection callbacks of a cast client; adds nothing of its own. */
    public interface CastConnectionCallbacks {
    }

    /** Receives the text messages of one namespace. */
    public interface MessageReceivedCallback {
    }
}

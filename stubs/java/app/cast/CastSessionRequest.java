/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package app.cast;

import java.util.Collection;

public class CastSessionRequest {
    public CastSessionRequest() { }
    public CastSessionRequest(String a0, String a1, Collection a2, boolean a3, boolean a4, Object a5) { }
}

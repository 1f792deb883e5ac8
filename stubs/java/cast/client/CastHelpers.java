// Stand-in for a Google Cast SDK helper (play-services-cast, not served): the members the in-tree code calls, plain bodies.
package cast.client;

public final class CastHelpers {
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}

/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package cast.client;

public class NamespaceChecks {
    public static Object checkNamespace(String a0) { return null; }
}

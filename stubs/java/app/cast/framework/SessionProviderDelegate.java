/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package app.cast.framework;

public class SessionProviderDelegate {
}

// Stand-in for the Google data-transport API's transport factory (datatransport, not on the class path): the type the in-tree code names.
package api;

public interface TransportFactory {
}

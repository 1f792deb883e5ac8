// Stand-in for the Google data-transport runtime's backend destination (datatransport, not on the class path): the members the in-tree code calls.
package transport.runtime;

public interface ConfigDefaults {
    String getName();

    byte[] getExtras();
}

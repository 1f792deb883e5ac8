// Stand-in for the Google data-transport API's payload encoding (datatransport, not on the class path): the members the in-tree code calls, plain bodies.
package api;

public final class Encoding {
    private final String name;

    private Encoding(String name) {
        this.name = name;
    }

    public static Encoding of(String name) {
        return new Encoding(name);
    }
}

// Stand-in for the Google data-transport runtime's transport context (datatransport, not on the class path): the members the in-tree code calls, plain bodies.
package transport.runtime;

public class CastServiceInterface {
    public static Builder builder() {
        return new Builder();
    }

    public CastServiceInterface withPriority(Object priority) {
        return this;
    }

    public static class Builder {
        public Builder setBackendName(String name) { return this; }

        public Builder setExtras(byte[] extras) { return this; }

        public CastServiceInterface build() { return new CastServiceInterface(); }
    }
}

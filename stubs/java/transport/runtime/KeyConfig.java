// Stand-in for the Google data-transport runtime's internal event (datatransport, not on the class path): the members the in-tree code calls, plain bodies.
package transport.runtime;

public class KeyConfig {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setEventMillis(long millis) { return this; }

        public Builder setUptimeMillis(long millis) { return this; }

        public Builder setTransportName(String name) { return this; }

        public Builder setEncodedPayload(EncodedPayload payload) { return this; }

        public Builder setCode(Integer code) { return this; }

        public KeyConfig build() { return new KeyConfig(); }
    }
}

// Stand-in for the Google data-transport runtime's encoded payload (datatransport, not on the class path): the members the in-tree code calls, plain bodies.
package transport.runtime;

import api.Encoding;

public final class EncodedPayload {
    private final Encoding encoding;
    private final byte[] bytes;

    public EncodedPayload(Encoding encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}

// Stand-in for the Google data-transport runtime's component builder (datatransport, not on the class path): the members the in-tree code calls, plain bodies.
package transport.runtime;

import android.content.Context;

final class CastUtils {
    static Builder builder() {
        return new Builder();
    }

    static final class Builder {
        Builder setApplicationContext(Context context) { return this; }

        RuntimeComponent build() { return null; }
    }
}

/*
 * Request built through Builder, a fluent subclass of pblu.pgla whose setters forward to inherited
 * methods and return the builder for chaining. build() passes the builder's OooO0O0() result to
 * the private constructor, and PglManager.hasPlugin reads it back through getPgl().
 */
package app.pgl;

import ms.bz.bd.c.Pgl.pblu;

public final class PglRequest extends pblu {
    private final pblu pglRequest;

    /**
     * Only build() can call this, so every PglRequest comes from a Builder.
     */
    private PglRequest(pblu.pgla base) {
        pglRequest = base;
    }

    final pblu getPgl() {
        return pglRequest;
    }

    public static class Builder extends pblu.pgla<Builder> {
        public Builder(String pgl, String profileId, String pluginId, int location) {
            super(pgl, profileId, pluginId, location);
        }

        public PglRequest build() {
            return new PglRequest(OooO0O0());
        }

        public Builder addParam(String key, String value) {
            OooO0OO(key, value);
            return this;
        }

        public Builder setTimeout(int timeout) {
            OooO0o0(timeout);
            return this;
        }

        public Builder setUrl(String url) {
            OooO0o(url);
            return this;
        }

        public Builder setTag(String tag) {
            OooO0oO(tag);
            return this;
        }
    }
}

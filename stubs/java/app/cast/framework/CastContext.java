// Stand-in for the Google Cast SDK's cast context (play-services-cast-framework, not served): the members the in-tree code calls, plain bodies.
package app.cast.framework;

import cast.client.Logger;

public class CastContext {
    private static final Logger LOGGER = new Logger("CastContext");

    /** The remote context behind a holder; none here. */
    static CastContext2 getDelegate(CastContextHolder holder) {
        return null;
    }

    static Logger getLogger() {
        return LOGGER;
    }
}

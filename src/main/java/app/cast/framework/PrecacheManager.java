/*
 * Keeps the cast options, the session manager and the cast client in final fields set once at
 * construction, along with its own logger tagged PrecacheManager.
 */
package app.cast.framework;

import com.google.android.gms.cast.framework.CastOptions;

import cast.client.CastClient;
import cast.client.Logger;

public class PrecacheManager {
    private final CastOptions castOptions;
    private final CastClient clientRegistry;
    private final Logger logger = new Logger("PrecacheManager");
    private final SessionManager sessionManager;

    /**
     * The parameter names differ from the fields they fill: apiClient becomes sessionManager and
     * callback becomes clientRegistry.
     */
    public PrecacheManager(CastOptions options, SessionManager apiClient, CastClient callback) {
        this.castOptions = options;
        this.sessionManager = apiClient;
        this.clientRegistry = callback;
    }
}

/*
 * Immutable value object for CastApi.ApplicationResult, holding a status, application metadata,
 * session id, application id and launched flag. Each getter returns the value the constructor
 * stored, with no copying or null checks.
 */
package cast.client;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.api.Status;

import app.cast.CastApi;

public final class CastStatusResult implements CastApi.ApplicationResult {
    private final Status status;
    private final ApplicationMetadata applicationMetadata;
    private final String sessionId;
    private final String applicationId;
    private final boolean wasLaunched;

    /**
     * All fields are final and set once here, so after construction an instance can be read from
     * any thread without locking.
     */
    public CastStatusResult(Status status, ApplicationMetadata applicationMetadata, String sessionId, String applicationId, boolean wasLaunched) {
        this.status = status;
        this.applicationMetadata = applicationMetadata;
        this.sessionId = sessionId;
        this.applicationId = applicationId;
        this.wasLaunched = wasLaunched;
    }

    @Override
    public final String getApplicationId() {
        return this.applicationId;
    }

    @Override
    public final boolean getWasLaunched() {
        return this.wasLaunched;
    }

    @Override
    public final String getSessionId() {
        return this.sessionId;
    }

    @Override
    public final ApplicationMetadata getApplicationMetadata() {
        return this.applicationMetadata;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }
}

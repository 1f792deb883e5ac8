/*
 * Mutable builder for CastSessionRequest. Static helpers set the application id and the
 * namespaces, each returning the same builder for chaining. build passes those values along with a
 * fixed default category and the constant arguments false, true and null.
 */
package app.cast;

import androidx.annotation.Nullable;

import java.util.Collection;

/**
 * Builder for {@link CastSessionRequest}
 */
final class CastSessionRequestBuilder {

    private String category = "com.google.android.gms.cast.CATEGORY_CAST";
    @Nullable String applicationId;
    @Nullable Collection namespaces;

    /**
     * The CastMarkerB argument is not read, and a new builder starts with a null id and null
     * namespaces.
     */
    CastSessionRequestBuilder(CastMarkerB CastRequestDelegate) {

    }

    static CastSessionRequestBuilder setApplicationId(CastSessionRequestBuilder castSessionRequestBuilder, String applicationId) {
        castSessionRequestBuilder.applicationId = applicationId;
        return castSessionRequestBuilder;
    }

    static CastSessionRequestBuilder setNamespaces(CastSessionRequestBuilder castSessionRequestBuilder, Collection namespaces) {
        castSessionRequestBuilder.namespaces = namespaces;
        return castSessionRequestBuilder;
    }

    static CastSessionRequest build(CastSessionRequestBuilder castSessionRequestBuilder) {
        return new CastSessionRequest(castSessionRequestBuilder.category,
                castSessionRequestBuilder.applicationId,
                castSessionRequestBuilder.namespaces,
                false, true, null);

    }

}

/*
 * Empty final class; the CastSessionRequestBuilder constructor takes one but never reads it.
 */
package app.cast;

public final class CastMarkerB {
}

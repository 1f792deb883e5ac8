/*
 * Implements CastApi.CastConnectionCallbacks with an empty body, declaring no members of its own.
 */
package app.cast;

public final class CastConnectionListener implements CastApi.CastConnectionCallbacks {
}

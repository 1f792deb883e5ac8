/*
 * Empty request type that SessionProviderAdapter's constructor accepts and ignores.
 */
package app.cast.framework;

public final class SessionRequest {
}

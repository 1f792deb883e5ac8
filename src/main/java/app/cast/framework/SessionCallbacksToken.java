package app.cast.framework;

/**
 * Marker type passed as {@code null} to select a package-private constructor.
 */
public final class SessionCallbacksToken {}

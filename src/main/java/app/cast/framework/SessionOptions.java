/*
 * Empty options type; SessionEventForwarder accepts one in its constructor without storing it.
 */
package app.cast.framework;

public final class SessionOptions {
}

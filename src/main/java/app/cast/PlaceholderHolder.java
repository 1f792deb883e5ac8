/*
 * Declares an empty final class with no members, fields or behaviour.
 */
package app.cast;

public final class PlaceholderHolder {

}

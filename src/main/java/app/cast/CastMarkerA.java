/*
 * Empty final class with no fields or methods beyond the default constructor.
 */
package app.cast;

public final class CastMarkerA {
}

/*
 * Empty interface with no methods or constants.
 */
package stub;

public interface Marker {
}

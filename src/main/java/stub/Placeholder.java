/*
 * Empty class with no fields or methods.
 */
package stub;

public class Placeholder {
}

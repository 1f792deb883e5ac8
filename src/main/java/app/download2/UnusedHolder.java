/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package app.download2;

public class UnusedHolder {
}

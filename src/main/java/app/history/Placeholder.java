/*
 * Declares an empty public class with no fields or methods.
 */
package app.history;

public class Placeholder {
}

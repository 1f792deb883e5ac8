/*
 * Declares an empty interface with no members, serving only as a type.
 */
package app.callback;

public interface Flagged {
}

/*
 * Supplies a single int value through getNumber to any caller that needs one.
 */
package app.number;

public interface NumberProvider {
    int getNumber();
}

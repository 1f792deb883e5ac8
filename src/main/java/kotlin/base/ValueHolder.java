/*
 * Single-method interface for anything that returns a value of type T.
 */
package kotlin.base;

public interface ValueHolder<T> {
    T getValue();
}

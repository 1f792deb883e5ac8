/*
 * Declares a keyed lookup in which get takes an ElementKey typed by the element it names and
 * returns that element, or null.
 */
package app.coroutine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ContextElement {
    @Nullable
    <E extends ContextElement.ElementInterceptorKey> E get(@NotNull ContextElement.ElementKey<E> key);

    public interface ElementInterceptorKey extends ContextElement {
    }

    public interface ElementKey<E extends ContextElement.ElementInterceptorKey> {
    }
}

/*
 * Declares a continuation that exposes its context and accepts its result as an untyped Object.
 */
package app.coroutine;

import org.jetbrains.annotations.NotNull;

public interface ContextResumer<T> {
    @NotNull
    ContextElement getContext();

    void resumeWith(@NotNull Object result);
}

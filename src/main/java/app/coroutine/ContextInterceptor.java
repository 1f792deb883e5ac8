/*
 * Declares an element that a ContextElement finds under the single Key, and that can take
 * continuations or wrap them as a ContextResumer of a narrower type.
 */
package app.coroutine;

import org.jetbrains.annotations.NotNull;

public interface ContextInterceptor extends ContextElement.ElementInterceptorKey {
    @NotNull
    ContextInterceptor.InterceptorKey Key = ContextInterceptor.InterceptorKey.INSTANCE;

    void interceptContinuation(@NotNull ContextResumer<?> continuation);

    @NotNull
    <T> ContextResumer<T> wrapContinuation(@NotNull ContextResumer<? super T> continuation);

    public static final class InterceptorKey implements ContextElement.ElementKey<ContextInterceptor> {
        /**
         * Set once in the static block, and the private constructor allows no other instance, so
         * Key is the only key object of this class.
         */
        static final ContextInterceptor.InterceptorKey INSTANCE;

        private InterceptorKey() {
        }

        static {
            ContextInterceptor.InterceptorKey key = new ContextInterceptor.InterceptorKey();
            INSTANCE = key;
        }
    }
}

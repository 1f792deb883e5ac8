/*
 * Stateless singleton; the private constructor leaves INSTANCE as the class's only instance.
 */
package kotlin.base;

import org.jetbrains.annotations.NotNull;

public final class NoneValue {
    @NotNull
    public static final NoneValue INSTANCE = new NoneValue();

    private NoneValue() {}
}

/*
 * Public static entry points that pass array calls straight to ArraysKt___ArraysJvmKt and
 * ArraysKt___ArraysKt, adding no checks.
 */
package kotlin.collections;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ArrayOps {
    @org.jetbrains.annotations.NotNull
    public static List asList(@NotNull Object[] array) {
        // The list is whatever ArraysKt___ArraysJvmKt.asList builds; nothing is copied here.
        return ArraysKt___ArraysJvmKt.asList(array);
    }

    public static boolean contains(@NotNull Object[] array, Object element) {
        return ArraysKt___ArraysKt.contains(array, element);
    }

    /**
     * Result and failure cases come straight from ArraysKt___ArraysKt.single.
     */
    public static char single(@NotNull char[] array) {
        return ArraysKt___ArraysKt.single(array);
    }
}

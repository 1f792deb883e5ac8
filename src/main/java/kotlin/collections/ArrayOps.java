package kotlin.collections;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ArrayOps extends ArraysKtBase {
    @org.jetbrains.annotations.NotNull
    public static List asList(@NotNull Object[] array) {
        // Delegates to ArrayLists, not to ArrayUtils in this package.
        return ArrayLists.asList(array);
    }

    public static boolean contains(@NotNull Object[] array, Object element) {
        return ArraysKtBase.contains(array, element);
    }

    /**
     * Result and failure cases come straight from ArraysKtBase.single.
     */
    public static char single(@NotNull char[] array) {
        return ArraysKtBase.single(array);
    }
}

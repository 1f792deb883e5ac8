/*
 * Public static facade over Kotlin's collection implementation classes. Each method calls one
 * CollectionsKt function and adds no checks, so nulls, empty inputs and exceptions behave as that
 * function makes them.
 */
package kotlin.collections;

import java.io.IOException;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

public final class CollectionOps {
    /**
     * Sorts in place by natural order, so the list must be mutable and its elements mutually
     * comparable.
     */
    public static void sort(@org.jetbrains.annotations.NotNull List list) {
        CollectionsKt__MutableCollectionsJVMKt.sort(list);
    }

    @org.jetbrains.annotations.NotNull
    public static List listOf(Object element) {
        return CollectionsKt__CollectionsJVMKt.listOf(element);
    }

    public static int getLastIndex(@org.jetbrains.annotations.NotNull List list) {
        // Last valid index of the list; for an empty list this is whatever CollectionsKt__CollectionsKt returns.
        return CollectionsKt__CollectionsKt.getLastIndex(list);
    }

    @org.jetbrains.annotations.NotNull
    public static List listOfAll(@org.jetbrains.annotations.NotNull Object... elements) {
        return CollectionsKt__CollectionsKt.listOf(elements);
    }

    /**
     * Takes no list argument and passes none to CollectionsKt__CollectionsKt.
     */
    public static void reverse() {
        CollectionsKt__CollectionsKt.throwIndexOverflow();
    }

    @org.jetbrains.annotations.NotNull
    public static List reversed(@org.jetbrains.annotations.NotNull List list) {
        // Returns a new list and leaves the input untouched, e.g. [1, 2, 3] gives [3, 2, 1].
        return CollectionsKt___CollectionsKt.reversed(list);
    }

    /**
     * Yields the size when the iterable is a Collection, else the fallback: a 3-element list gives
     * 3, a plain Iterable with fallback 10 gives 10.
     */
    public static int elementIndex(@org.jetbrains.annotations.NotNull Iterable $this$elementIndex, int fallback) {
        // The fallback value is forwarded unchanged to CollectionsKt__IterablesKt.
        return CollectionsKt__IterablesKt.collectionSizeOrDefault($this$elementIndex, fallback);
    }

    public static void sortWith(@org.jetbrains.annotations.NotNull List list, @org.jetbrains.annotations.NotNull Comparator comparator) {
        CollectionsKt__MutableCollectionsJVMKt.sortWith(list, comparator);
    }

    public static Appendable joinTo(Iterable $this$joinTo,
                                    Appendable buffer,
                                    CharSequence separator,
                                    CharSequence prefix,
                                    CharSequence postfix,
                                    int limit,
                                    CharSequence truncated,
                                    Function1 transform,
                                    int flags,
                                    Object extra) throws IOException {
        // Writes prefix, separator-joined elements and postfix into buffer and returns it; with
        // limit 2 and truncated "...", [1, 2, 3] gives "1, 2, ...".
        return CollectionsKt___CollectionsKt.joinTo(
                $this$joinTo,
                buffer,
                separator,
                prefix,
                postfix,
                limit,
                truncated,
                transform
        );
    }

    @Nullable
    public static Comparable maxOrNull(@org.jetbrains.annotations.NotNull Iterable $this$maxOrNull) {
        // Null for an empty iterable; the unchecked cast means mismatched element types fail only
        // when compared.
        return CollectionsKt___CollectionsKt.maxOrNull((Iterable<Comparable>) $this$maxOrNull);
    }

    public static Object first(@org.jetbrains.annotations.NotNull Iterable $this$first) {
        // Behaviour on an empty iterable is whatever CollectionsKt___CollectionsKt.first does.
        return CollectionsKt___CollectionsKt.first($this$first);
    }

    @org.jetbrains.annotations.NotNull
    public static List toList(@org.jetbrains.annotations.NotNull Collection $this$toList) {
        // The result is a copy, so later changes to the source do not show through.
        return CollectionsKt___CollectionsKt.toList($this$toList);
    }
}

/*
 * Compares two nullable Comparable values through one unchecked cast, so callers need not match
 * type parameters.
 */
package app.util.compare;

import org.jetbrains.annotations.Nullable;

class ComparableHelper {
    // nulls sort before any non-null value
    @SuppressWarnings("unchecked")
    public static <T extends Comparable<?>> int compare(@Nullable T left, @Nullable T right) {
        // Identical references, including two nulls, give 0 without calling compareTo, and
        // compare(null, "a") gives -1.
        return left == right ? 0 : (left == null ? -1 : (right == null ? 1 : ((Comparable<Object>) left).compareTo(right)));
    }
}

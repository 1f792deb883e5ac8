/*
 * Publicly exposes the null-first comparison by forwarding raw Comparable arguments to
 * ComparableHelper.compare.
 */
package app.util.compare;

import org.jetbrains.annotations.Nullable;

public final class ComparableUtils extends ComparableHelperRoot {
    public static int compare(@Nullable Comparable left, @Nullable Comparable right){
        return ComparableHelper.compare(left, right);
    }
}

/*
 * Exposes static int helpers for minimum, maximum, clamping, and ascending or descending ranges.
 */
package app.math;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Every method only forwards to RangesKt.
 */
public final class MathUtils {
    public static int min(int val1, int val2){
        return RangesKt.coerceAtMost(val1, val2);
    }

    public static int max(int val1, int val2){
        return RangesKt.coerceAtLeast(val1, val2);
    }

    /**
     * Returns val1 bounded to val2..val3, so clamp(12, 0, 10) is 10, and val2 greater than val3
     * throws IllegalArgumentException.
     */
    public static int clamp(int val1, int val2, int val3){
        return RangesKt.coerceIn(val1, val2, val3);
    }

    @NotNull
    public static IntRange rangeIterator(int first, int last){
        // The range is ascending with last excluded, so rangeIterator(2, 5) yields 2, 3, 4, and
        // equal arguments yield nothing.
        return RangesKt.until(first, last);
    }

    @NotNull
    public static IntProgression rangeProgression(int first,int last){
        // The progression is descending with last included, so rangeProgression(5, 2) yields 5, 4,
        // 3, 2.
        return RangesKt.downTo(first, last);
    }
}

package app.math;

import org.jetbrains.annotations.NotNull;

/**
 * Every method only forwards to MathHelper.
 */
public final class MathUtils extends MathHelper {
    public static int min(int val1, int val2){
        return MathHelper.min(val1, val2);
    }

    public static int max(int val1, int val2){
        return MathHelper.max(val1, val2);
    }

    public static int clamp(int val1, int val2, int val3){
        return MathHelper.clamp(val1, val2, val3);
    }

    @NotNull
    public static Preconditions rangeIterator(int first, int last){
        return MathHelper.rangeIterator(first, last);
    }

    @NotNull
    public static RemoteProxy rangeProgression(int first,int last){
        return MathHelper.rangeProgression(first, last);
    }
}

package kotlin.base;

import org.jetbrains.annotations.NotNull;

/**
 * Single shared instance whose string form is "kotlin.Unit".
 */
public final class UnitValue {
    /**
     * The constructor is private, so this is the only instance.
     */
    @NotNull
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {}

    /**
     * Returns the string "kotlin.Unit".
     */
    @Override
    @NotNull
    public String toString() {
        return "kotlin.Unit";
    }
}

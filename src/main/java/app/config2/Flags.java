package app.config2;

/**
 * Boxed constants. Several share the same value under different names, so code using one should
 * not be switched to another.
 */
public final class Flags {
    public static final Integer MINUS_ONE = -1;
    /** The app style used while the remote config has none (config.app.style; 1 is the new style). */
    public static final int DEFAULT_STYLE = 0;
    public static final Boolean TRUE = true;
    public static final Boolean FALSE = false;
    public static final Boolean TRUE_1 = true;
    public static final Boolean TRUE_2 = true;
    public static final Boolean FALSE_1 = false;
    public static final Boolean FALSE_2 = false;
    public static final Boolean TRUE_3 = true;
    public static final Boolean FALSE_3 = false;
    public static final Boolean FALSE_4 = false;
    /**
     * Loads the cast plugin at start (MaxApplication).
     */
    public static boolean castEnabled = true;
}

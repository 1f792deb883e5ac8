/*
 * Holds one shared instance in INSTANCE, and the private constructor stops other classes from
 * creating more.
 */
package app.cast.framework;

public final class Singleton {
    public static final Singleton INSTANCE = new Singleton();

    private Singleton() {
    }
}

package app.provider;

/**
 * Supplies an instance of {@code T}.
 */
public interface Provider<T> {

    /**
     * Returns the supplied instance; whether it is new or shared is up to the implementation.
     */
    T get();
}

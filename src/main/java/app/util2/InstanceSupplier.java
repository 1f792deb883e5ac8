/*
 * Wraps one non-null value fixed at creation and serves it as both a Supplier and a Lazy. of
 * rejects null with a NullPointerException before the constructor runs.
 */
package app.util2;

import lazy.Lazy;

/**
 * Supplier that always returns the instance it was created with.
 */
public final class InstanceSupplier<T> implements Supplier<T>, Lazy<T> {

    private static final InstanceSupplier<Object> EMPTY = new InstanceSupplier<Object>(null);

    private final T instance;

    private InstanceSupplier(T instance) {
        this.instance = instance;
    }

    public static <T> Supplier<T> of(T instance) {
        return new InstanceSupplier<>(
                Preconditions.requireNonNull(instance, "instance cannot be null"));
    }

    @Override
    public T get() {
        return instance;
    }

}

/*
 * Marker subtype of Provider that adds no methods; InstanceSupplier implements it.
 */
package app.util2;

import app.provider.Provider;

public interface Supplier<T> extends Provider<T> {
}

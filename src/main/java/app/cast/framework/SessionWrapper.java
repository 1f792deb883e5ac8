/*
 * Keeps the SessionProviderDelegate given at construction in a final field.
 */
package app.cast.framework;

import androidx.annotation.NonNull;

public class SessionWrapper {
    private final SessionProviderDelegate delegate;

    public SessionWrapper(@NonNull SessionProviderDelegate delegate) {
        this.delegate = delegate;
    }
}

/*
 * Base for a provider that creates sessions for one category and reports whether it is enabled. It
 * exposes, as an IBinder, an adapter built around itself.
 */
package app.cast.framework;

import android.content.Context;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.Preconditions;

public abstract class SessionProvider {
    private final Context appContext;
    private final String category;
    /**
     * Field initializers run before the constructor body, so the adapter receives this while
     * appContext and category are still unset.
     */
    private final SessionProviderAdapter binder = new SessionProviderAdapter(this, null);

    @Nullable
    public abstract Session createSession(@Nullable String str);

    public abstract boolean isEnabled();

    protected SessionProvider(@NonNull Context appContext, @NonNull String category) {
        this.appContext = Preconditions.checkNotNull(appContext).getApplicationContext();
        this.category = Preconditions.checkNotEmpty(category);
    }

    @NonNull
    public final String getCategory() {
        return this.category;
    }

    @NonNull
    public final IBinder getBinder() {
        return this.binder;
    }

    @NonNull
    public final Context getContext() {
        return this.appContext;
    }
}

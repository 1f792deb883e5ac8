/*
 * Contract for supplying the CastOptions and an optional list of extra session providers, each
 * built from an application Context.
 */
package app.cast.framework;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.cast.framework.CastOptions;

import java.util.List;

public interface CastOptionsProvider {
    @Nullable
    List<SessionProvider> getAdditionalSessionProviders(@NonNull Context appContext);

    @NonNull
    CastOptions getCastOptions(@NonNull Context appContext);
}

/*
 * Maps a nullable string to a non-null one and tests a string for a match.
 */
package app.base;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StringProcessor {
    @NotNull
    String transform(@Nullable String param);
    boolean matches(@Nullable String param);
}

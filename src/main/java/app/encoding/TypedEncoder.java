/*
 * Callback that encodes an object through a given writer object and may throw IOException.
 */
package app.encoding;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface TypedEncoder<T> {
    void encode(@NonNull Object o, @NonNull Object writer) throws IOException;
}

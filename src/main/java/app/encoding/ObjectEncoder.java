/*
 * Callback that encodes an object into a given context and may throw IOException.
 */
package app.encoding;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface ObjectEncoder<T> {
    void encode(@NonNull Object o, @NonNull Object encoderContext) throws IOException;
}

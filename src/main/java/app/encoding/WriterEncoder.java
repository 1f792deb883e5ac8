/*
 * Encodes an object as text onto a java.io.Writer and may throw IOException.
 */
package app.encoding;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.Writer;

public interface WriterEncoder {
    void encode(@NonNull Object o, @NonNull Writer writer) throws IOException;
}

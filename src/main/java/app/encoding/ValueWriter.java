/*
 * Writes a nullable string or a boolean value, returning a writer so that calls can be chained.
 */
package app.encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface ValueWriter {

    @NonNull
    ValueWriter value(@Nullable String str) throws IOException;

    @NonNull
    ValueWriter value(boolean z) throws IOException;
}

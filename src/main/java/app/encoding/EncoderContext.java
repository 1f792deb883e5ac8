/*
 * Adds a field, named by a FieldDescriptor, with either a nullable object or a long value; each
 * add returns a context for chaining and may throw IOException.
 */
package app.encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface EncoderContext {

    @NonNull
    EncoderContext add(@NonNull FieldDescriptor fieldDescriptor, @Nullable Object obj) throws IOException;

    @NonNull
    EncoderContext add(@NonNull FieldDescriptor fieldDescriptor, long j) throws IOException;
}

/*
 * Describes a named field together with annotations keyed by their annotation type, created bare
 * through of or with annotations through Builder. Both fields are final, and the maps the
 * factories pass in are empty or unmodifiable. Equality and hashing use both the name and the
 * annotation map, so two descriptors with the same name but different annotations are not equal.
 */
package app.encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
    private final String name;
    private final Map<Class<?>, Object> properties;

    @NonNull
    public static Builder builder(@NonNull String name) {
        return new Builder(name);
    }

    @NonNull
    public static FieldDescriptor of(@NonNull String name) {
        return new FieldDescriptor(name, Collections.<Class<?>, Object>emptyMap());
    }

    @NonNull
    public String getName() {
        return this.name;
    }

    @Nullable
    public <T extends Annotation> T getProperty(@NonNull Class<T> cls) {
        // Returns the annotation that addProperty stored under its own annotationType, or null
        // when there is none; the cast is unchecked.
        return (T) this.properties.get(cls);
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor fieldDescriptor = (FieldDescriptor) obj;
        if (!this.name.equals(fieldDescriptor.name) || !this.properties.equals(fieldDescriptor.properties)) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        return (this.name.hashCode() * 31) + this.properties.hashCode();
    }

    @Override
    @NonNull
    public String toString() {
        // Prints only the annotation values, not their type keys.
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }

    private FieldDescriptor(String str, Map<Class<?>, Object> map) {
        this.name = str;
        this.properties = map;
    }

    public static final class Builder {
        private final String name;
        private Map<Class<?>, Object> properties = null;

        @NonNull
        public FieldDescriptor build() {
            // The builder's map is copied and then wrapped, so later addProperty calls on the same
            // builder leave descriptors already built unchanged; a builder with no properties
            // yields the empty map.
            return new FieldDescriptor(this.name, this.properties == null ? Collections.<Class<?>, Object>emptyMap() : Collections.unmodifiableMap(new HashMap<>(this.properties)));
        }

        Builder(String str) {
            this.name = str;
        }

        @NonNull
        public <T extends Annotation> Builder addProperty(@NonNull T t) {
            // The map is created on first use, and adding a second annotation of the same type
            // replaces the first.
            if (this.properties == null) {
                this.properties = new HashMap<>();
            }
            this.properties.put(t.annotationType(), t);
            return this;
        }
    }
}

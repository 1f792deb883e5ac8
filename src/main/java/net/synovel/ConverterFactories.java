/*
 * Plugs protobuf into Retrofit. create hands Retrofit one factory, and Retrofit asks it for a body
 * converter by each method's declared type. A type that is a plain class implementing MessageLite
 * gets a converter. On the response side, the class's parser is found by reflection and passed,
 * with the optional extension registry, to the response converter. Any other type gets null, so
 * Retrofit asks the next factory in its list.
 */
package net.synovel;

import androidx.annotation.Nullable;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The Retrofit converters of the protobuf APIs: answers whose declared type is a protobuf message
 * (ApiResult ...) are parsed with that message's parser, message parameters are sent as
 * application/x-protobuf. ResponseBody and RequestBody pass through Retrofit's own converters.
 */
public final class ConverterFactories {

    private ConverterFactories() {
    }

    /**
     * Same as create(null), so response parsing runs without an extension registry.
     */
    public static Converter.Factory create() {
        return new ProtoConverterFactory(null);
    }

    public static Converter.Factory create(@Nullable ExtensionRegistryLite registry) {
        return new ProtoConverterFactory(registry);
    }

    private static final class ProtoConverterFactory extends Converter.Factory {
        @Nullable
        private final ExtensionRegistryLite registry;

        ProtoConverterFactory(@Nullable ExtensionRegistryLite registry) {
            this.registry = registry;
        }

        @Nullable
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // A generic type such as List<SomeMessage> is a ParameterizedType, not a Class, so it
            // is skipped here too.
            if (!(type instanceof Class<?>) || !MessageLite.class.isAssignableFrom((Class<?>) type)) {
                return null;
            }
            Parser<MessageLite> parser = parserOf((Class<?>) type);
            return parser == null ? null : new ProtoResponseConverter<>(parser, registry);
        }

        @Nullable
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                Annotation[] methodAnnotations, Retrofit retrofit) {
            if (!(type instanceof Class<?>) || !MessageLite.class.isAssignableFrom((Class<?>) type)) {
                return null;
            }
            // Writing a message needs no parser, so unlike the response side no reflection lookup
            // happens here.
            return new ProtoRequestConverter<>();
        }

        /** The generated message's static parser() (protobuf-javalite). */
        @SuppressWarnings("unchecked")
        @Nullable
        private static Parser<MessageLite> parserOf(Class<?> c) {
            try {
                // getDeclaredMethod only sees a method declared on the class itself. The method is
                // static, so invoke takes a null receiver. Any failure becomes an
                // IllegalArgumentException that comes out of Retrofit's converter lookup.
                Method method = c.getDeclaredMethod("parser");
                return (Parser<MessageLite>) method.invoke(null);
            } catch (ReflectiveOperationException | RuntimeException e) {
                throw new IllegalArgumentException("no protobuf parser for " + c.getName(), e);
            }
        }
    }
}

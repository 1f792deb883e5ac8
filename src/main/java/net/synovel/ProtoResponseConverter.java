/*
 * Retrofit response converter that parses a protobuf message of type T from the response body
 * stream with the given Parser. It uses the extension registry only when one was supplied.
 */
package net.synovel;

import androidx.annotation.Nullable;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * proto数据解析
 */
final class ProtoResponseConverter<T extends MessageLite> implements Converter<ResponseBody, T> {
    private final Parser<T> parser;
    @Nullable
    private final ExtensionRegistryLite extensionRegistry;

    ProtoResponseConverter(Parser<T> parser, @Nullable ExtensionRegistryLite extensionRegistry) {
        this.parser = parser;
        this.extensionRegistry = extensionRegistry;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // 根据Parser对象，解析ResponseBody
            return extensionRegistry == null ? parser.parseFrom(value.byteStream())
                    : parser.parseFrom(value.byteStream(), extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // Malformed protobuf data surfaces as an unchecked RuntimeException, while other I/O
            // errors propagate as IOException. In both cases the finally block still closes the
            // body.
            throw new RuntimeException(e);
        } finally {
            // 关闭响应体
            value.close();
        }
    }
}

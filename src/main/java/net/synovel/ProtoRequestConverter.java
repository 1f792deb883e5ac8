/*
 * Retrofit request converter that serializes a protobuf message to bytes and sends them as an
 * application/x-protobuf request body.
 */
package net.synovel;

import com.google.protobuf.MessageLite;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * proto请求
 */
final class ProtoRequestConverter<T extends MessageLite> implements Converter<T, RequestBody> {
    private static final MediaType mediaType = MediaType.parse("application/x-protobuf");
    @Override
    public RequestBody convert(T value) throws IOException {
        // Serializes the whole message into memory at once.
        byte[] bytes = value.toByteArray();
        // 用字节数组创建请求体
        return RequestBody.create(mediaType, bytes);
    }
}

/*
 * A named byte payload carrying content-type, compression and encryption flags, assembled through
 * the nested Builder. Builder setters chain by returning the builder, and build() copies the
 * collected fields into a fresh Payload. Only the name, the bytes and the encrypted flag can be
 * read back.
 */
package com.bytedance.common.service.core;

public class Payload {
    private String name;
    private String contentType;
    private boolean compressed;
    private boolean encrypted;
    private byte[] bytes;

    public byte[] getBytes() {
        return bytes;
    }

    public String getName() {
        return name;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public static class Builder {
        private String name;
        private String contentType;
        private boolean compressed;
        private boolean encrypted;
        private byte[] bytes;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setEncrypted(boolean encrypted) {
            this.encrypted = encrypted;
            return this;
        }

        public Builder setBytes(byte[] bytes) {
            this.bytes = bytes;
            return this;
        }

        /**
         * Each call creates a new Payload, but the byte array is assigned by reference, so the
         * builder and every payload built from it share the same array.
         */
        public Payload build() {
            Payload payload = new Payload();
            payload.name = name;
            payload.contentType = contentType;
            payload.compressed = compressed;
            payload.encrypted = encrypted;
            payload.bytes = bytes;
            return payload;
        }

    }
}

/*
 * Protobuf-lite message whose dynamicMethod answers requests chosen by number: the memoized
 * initialization flag, message info with two enum verifiers, a new instance, a builder, or the
 * shared default instance registered at class load.
 */
package com.google.android.gms.internal.cast;

public final class ProtoMessage extends ProtoLiteMessage implements ProtoLiteMessageOrBuilder {
    static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();
    private int bits_;
    private int extraBits_;
    private int generation_;
    private int mask_;
    private byte memoizedIsInitialized = 2;

    static {
        ProtoLiteMessage.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE);
    }

    private ProtoMessage() {
    }

    @Override
    protected final Object dynamicMethod(int i, Object obj, Object obj2) {
        // The switch is on i - 1, so i = 1 reads the flag. i = 2, or any value without a case,
        // lands in default, which stores 1 for a non-null obj and 0 for null.
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                return ProtoLiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", FirstEnumField.verifier(), "", "", SecondEnumField.verifier()});
            case 3:
                return new ProtoMessage();
            case 4:
                return new ProtoMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = obj == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}

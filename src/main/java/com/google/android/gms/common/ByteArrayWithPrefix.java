package com.google.android.gms.common;

import java.util.Arrays;

final class ByteArrayWithPrefix extends DataCallback {
    private final byte[] fullBytes;

    // The parent keeps only the first 25 bytes; the full array is kept here.
    ByteArrayWithPrefix(byte[] arr) {
        super(Arrays.copyOfRange(arr, 0, 25));
        this.fullBytes = arr;
    }

    @Override // com.google.android.gms.common.DataCallback
    final byte[] getBytes() {
        return this.fullBytes;
    }
}

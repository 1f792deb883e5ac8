/*
 * Supplies a DataCallback's bytes lazily from the subclass's computeBytes, holding the result only
 * weakly so the array can be collected and then recomputed.
 */
package com.google.android.gms.common;

import java.lang.ref.WeakReference;

abstract class WeakCachedByteArray extends DataCallback {
    private static final WeakReference<byte[]> EMPTY_REF = new WeakReference<>(null);
    private WeakReference<byte[]> cachedBytes = EMPTY_REF;

    WeakCachedByteArray(byte[] u) {
        super(u);
    }

    @Override // com.google.android.gms.common.DataCallback
    final byte[] getBytes() {
        // Locking on this makes concurrent callers share one computed array instead of each
        // computing its own.
        synchronized (this) {
            byte[] bytes = this.cachedBytes.get();
            if (bytes == null) {
                bytes = computeBytes();
                this.cachedBytes = new WeakReference<>(bytes);
            }
            return bytes;
        }
    }

    protected abstract byte[] computeBytes();
}

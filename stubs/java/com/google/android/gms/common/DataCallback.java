/* Stand-in for a package-private class of Play services basement (certificate bytes; the served AAR keeps it under
   an obfuscated name): what its in-tree subclasses use. */
package com.google.android.gms.common;

import java.util.Arrays;

abstract class DataCallback {
    private final int prefixHash;

    DataCallback(byte[] prefix) {
        this.prefixHash = Arrays.hashCode(prefix);
    }

    abstract byte[] getBytes();

    @Override
    public int hashCode() {
        return prefixHash;
    }
}

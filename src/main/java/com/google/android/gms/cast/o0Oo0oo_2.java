/*
 * Three maps are filled together by OooO0O0 and read by separate lookups: value by key, key by
 * value, and code by key.
 */
package com.google.android.gms.cast;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

// Two-way string mapping with an int code for each key
final class o0Oo0oo_2 {
    private final Map OooO00o = new HashMap();
    private final Map OooO0O0 = new HashMap();
    private final Map OooO0OO = new HashMap();

    public o0Oo0oo_2() {}

    /**
     * A key that was never registered returns 0, the same as a key registered with code 0.
     */
    public final int OooO00o(String key) {
        Integer code = (Integer) this.OooO0OO.get(key);
        if (code != null) {
            return code;
        }
        return 0;
    }

    public final o0Oo0oo_2 OooO0O0(String key, String value, int code) {
        this.OooO00o.put(key, value);
        // If two keys share a value, the reverse map keeps only the key registered last.
        this.OooO0O0.put(value, key);
        this.OooO0OO.put(key, code);
        // Returns this so that registrations can be chained.
        return this;
    }

    @Nullable
    public final String OooO0OO(String key) {
        return (String) this.OooO00o.get(key);
    }

    @Nullable
    public final String OooO0Oo(String value) {
        return (String) this.OooO0O0.get(value);
    }
}

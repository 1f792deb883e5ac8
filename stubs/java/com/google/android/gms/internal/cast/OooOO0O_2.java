/* Stand-in for a Google Cast SDK helper (play-services-cast, not served): reads a code-to-code map kept in a bundle,
   each key a number, as its in-tree caller asks. */
package com.google.android.gms.internal.cast;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class OooOO0O_2 {
    public static Map<Integer, Integer> OooO00o(Bundle bundle, String key) {
        Map<Integer, Integer> map = new HashMap<>();
        Bundle codes = bundle.getBundle(key);
        if (codes != null) {
            for (String code : codes.keySet()) {
                map.put(Integer.valueOf(code), codes.getInt(code));
            }
        }
        return map;
    }
}

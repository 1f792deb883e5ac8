/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package com.google.android.gms.cast;

public class MediaError {
    public MediaError() { }
    public MediaError(String a0, long a1, Integer a2, String a3, Object a4) { }
}

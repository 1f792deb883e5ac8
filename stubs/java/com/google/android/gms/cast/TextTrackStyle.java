/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package com.google.android.gms.cast;

public class TextTrackStyle {
    public TextTrackStyle() { }
    public TextTrackStyle(float a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, String a8, int a9, int a10, String a11) { }
}

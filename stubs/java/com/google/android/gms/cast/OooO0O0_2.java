// Stand-in for a Google Cast SDK callbacks type (play-services-cast, not served): the type the in-tree code names.
package com.google.android.gms.cast;

public class OooO0O0_2 {
}

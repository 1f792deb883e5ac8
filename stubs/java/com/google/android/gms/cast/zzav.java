// Stand-in for a Google Cast SDK device-state value (play-services-cast, not served): the type the in-tree code names.
package com.google.android.gms.cast;

public class zzav {
}

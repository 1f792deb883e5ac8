// Stand-in for a Google Cast SDK service callback (play-services-cast, not served): the members the in-tree code calls, plain bodies.
package com.google.android.gms.cast;

import com.google.android.gms.tasks.TaskCompletionSource;

public class OooOO0O_2 {
    public OooOO0O_2(OooO0O0_2 callbacks, TaskCompletionSource source) { }
}

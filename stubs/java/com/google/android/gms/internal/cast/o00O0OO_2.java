/* Stand-in for the Google Cast SDK's handler (play-services-cast, not served): a Handler on the given looper, as its
   in-tree callers make it. */
package com.google.android.gms.internal.cast;

import android.os.Handler;
import android.os.Looper;

public class o00O0OO_2 extends Handler {
    public o00O0OO_2(Looper looper) {
        super(looper);
    }
}

/*
 * Static front over n0 whose three methods all synchronize on the class, so their calls never
 * overlap; create returns null when n0 yields no m0, and otherwise wraps it in a PglWrapper.
 */
package app.pgl;

import android.content.Context;

import ms.bz.bd.c.Pgl.m0;
import ms.bz.bd.c.Pgl.n0;

public final class PglManager {

    public static synchronized PglWrapper create(String pgl) {
        m0 ret = n0.OooO0o0(pgl);
        if (ret != null) {
            return new PglWrapper(ret);
        }
        return null;
    }

    public static synchronized boolean hasPlugin(Context context, PglRequest pgl) {
        return n0.OooO0Oo(context, pgl.getPgl());
    }

    public static synchronized void remove(String pgl) {
        n0.OooO0OO(pgl);
    }
}

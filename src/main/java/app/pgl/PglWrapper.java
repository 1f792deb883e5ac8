/*
 * Adapter that exposes an m0 as n0.pgla: the package-private constructor stores it as the
 * delegate, and each interface method forwards its arguments and result unchanged.
 */
package app.pgl;

import java.util.Map;

import ms.bz.bd.c.Pgl.m0;
import ms.bz.bd.c.Pgl.n0;

public final class PglWrapper implements n0.pgla {

    private final n0.pgla delegate;

    PglWrapper(m0 pgl) {
        delegate = pgl;
    }

    @Override
    public Map<String, String> OooO00o(String tag, byte[] data) {
        return delegate.OooO00o(tag, data);
    }

    @Override
    public void OooO0O0(String tag) {
        delegate.OooO0O0(tag);
    }

    @Override
    public void OooO0OO(String tag) {
        delegate.OooO0OO(tag);
    }
}

/*
 * Receiving-side base for ICastSession. asInterface returns null for a null binder, and the local
 * CastClientCallbacks object when queryLocalInterface yields one. Otherwise it returns a new
 * CastSessionProxy wrapping the binder.
 */
package app.cast.framework;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.cast.o00oO0o_2;

public abstract class CastSessionStub extends o00oO0o_2 implements CastClientCallbacks {
    public static CastClientCallbacks asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.ICastSession");
        if (queryLocalInterface instanceof CastClientCallbacks) {
            return (CastClientCallbacks) queryLocalInterface;
        }
        return new CastSessionProxy(iBinder);
    }

    protected CastSessionStub() {
        super("com.google.android.gms.cast.framework.ICastSession");
    }
}

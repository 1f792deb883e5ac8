/*
 * Base class for the cast-context service side, plus asInterface, which maps a binder to a
 * CastContext2. It returns null for a null binder, the local object when one under the same
 * descriptor lives in this process, and a new CastContextProxy otherwise.
 */
package app.cast.framework;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.cast.o00oO0o_2;

public abstract class CastContextStub extends o00oO0o_2 implements CastContext2 {
    public static CastContext2 asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.cast.framework.ICastContext");
        if (localInterface instanceof CastContext2) {
            return (CastContext2) localInterface;
        }
        return new CastContextProxy(binder);
    }

    protected CastContextStub() {
        super("com.google.android.gms.cast.framework.ICastContext");
    }
}

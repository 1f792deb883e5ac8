/*
 * Receiving-side base for IReconnectionService. asInterface returns null for a null binder, and
 * the ReconnectionService found by queryLocalInterface if there is one. Otherwise it returns a
 * ReconnectionServiceProxy that sends each call across the binder.
 */
package app.cast.framework;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.cast.o00oO0o_2;

public abstract class ReconnectionServiceStub extends o00oO0o_2 implements ReconnectionService {
    public static ReconnectionService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.IReconnectionService");
        if (queryLocalInterface instanceof ReconnectionService) {
            return (ReconnectionService) queryLocalInterface;
        }
        return new ReconnectionServiceProxy(iBinder);
    }

    protected ReconnectionServiceStub() {
        super("com.google.android.gms.cast.framework.IReconnectionService");
    }
}

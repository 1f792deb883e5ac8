/*
 * Base for binder objects that implement SessionInterface, passing the session descriptor to
 * o00oO0o_2. It also provides a helper that turns an IBinder into a SessionInterface.
 */
package app.cast.framework;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.cast.o00oO0o_2;

/**
 * Base for local session binders; passes the session interface descriptor to the superclass
 * constructor.
 */
public abstract class SessionStub extends o00oO0o_2 implements SessionInterface {

    protected SessionStub() {
        super("com.google.android.gms.cast.framework.ISession");
    }

    /**
     * A null binder gives null, and a binder whose local interface is a SessionInterface is
     * returned directly. Any other binder is wrapped in a new SessionProxy.
     */
    public static SessionInterface asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.ISession");
        if (queryLocalInterface instanceof SessionInterface) {
            return (SessionInterface) queryLocalInterface;
        }
        return new SessionProxy(iBinder);
    }
}

/*
 * Receives inbound binder transactions for the IBundleCallback descriptor and turns code 1 into a
 * call to onBundleReceived, whose body subclasses supply.
 */
package cast.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.o0000O0_2;
import com.google.android.gms.internal.cast.o00oO0o_2;

public abstract class BundleCallbackStub extends o00oO0o_2 implements BundleListener {
    public BundleCallbackStub() {
        super("com.google.android.gms.cast.internal.IBundleCallback");
    }

    @Override
    protected final boolean OooOOOo(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only code 1 is handled; it reads the Bundle with Bundle.CREATOR and then calls
        // o0000O0_2.OooO0O0 on the Parcel. Any other code returns false.
        if (code == 1) {
            Bundle bundle = (Bundle) o0000O0_2.OooO00o(data, Bundle.CREATOR);
            o0000O0_2.OooO0O0(data);
            onBundleReceived(bundle);
            return true;
        }
        return false;
    }
}

/*
 * Receives calls under the app-visibility listener descriptor and routes each call code to an
 * AppVisibilityListener method that subclasses supply. Code 1 returns the wrapped object, 2
 * reports foreground, 3 reports background, and 4 replies with a fixed integer.
 */
package app.cast.framework;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.o0000O0_2;
import com.google.android.gms.internal.cast.o00oO0o_2;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class AppVisibilityListenerStub extends o00oO0o_2 implements AppVisibilityListener {
    public AppVisibilityListenerStub() {
        super("com.google.android.gms.cast.framework.IAppVisibilityListener");
    }

    @Override // com.google.android.gms.internal.cast.o00oO0o_2
    protected final boolean OooOOOo(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Any code other than 1 to 4 returns false and writes nothing. Each handled code writes
        // the no-exception header before any reply data, because the caller reads that header
        // first.
        if (i == 1) {
            IObjectWrapper wrappedObject = getWrappedObject();
            parcel2.writeNoException();
            o0000O0_2.OooO0o0(parcel2, wrappedObject);
        } else if (i == 2) {
            onAppEnteredForeground();
            parcel2.writeNoException();
        } else if (i != 3) {
            if (i != 4) {
                return false;
            }
            parcel2.writeNoException();
            parcel2.writeInt(12451000);
        } else {
            onAppEnteredBackground();
            parcel2.writeNoException();
        }
        return true;
    }
}

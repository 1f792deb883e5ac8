/*
 * Implements the four abstract methods of oo00o_2 so that each one throws
 * UnsupportedOperationException, which reaches callers as an unchecked exception rather than the
 * declared RemoteException; the class has no fields, so the constructor's argument leaves no state
 * behind.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;
import android.view.Surface;

import com.google.android.gms.internal.cast.oo00o_2;

class OooOOO0_2 extends oo00o_2 {

    OooOOO0_2(app.cast.OooOOO_2 displayCallbacks)
    {
    }

    @Override
    public void OooO00o() throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void OooOoo0(boolean z) throws RemoteException {
        throw new UnsupportedOperationException();

    }

    @Override
    public void OooO0OO() throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void o00oO0O(int i, int i2, Surface surface) throws RemoteException {
        throw new UnsupportedOperationException();
    }


}

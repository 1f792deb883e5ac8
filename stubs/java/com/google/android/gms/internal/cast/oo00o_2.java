/* Stand-in for the Google Cast SDK (play-services-cast, not served): the members its in-tree callers use, plain bodies. */
package com.google.android.gms.internal.cast;

import android.view.Surface;
import android.os.RemoteException;

public class oo00o_2 {
    public void OooO00o() throws RemoteException { }
    public void OooO0OO() throws RemoteException { }
    public void OooOoo0(boolean z) throws RemoteException { }
    public void o00oO0O(int i, int i2, Surface surface) throws RemoteException { }
}

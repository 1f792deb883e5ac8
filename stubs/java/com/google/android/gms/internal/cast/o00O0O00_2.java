// Stand-in for a Google Cast SDK service binder interface (play-services-cast, not served): the members the in-tree code calls, plain bodies.
package com.google.android.gms.internal.cast;

import android.os.IInterface;
import android.os.RemoteException;

public interface o00O0O00_2 extends IInterface {
    void o0000O00(Object callback) throws RemoteException;
}

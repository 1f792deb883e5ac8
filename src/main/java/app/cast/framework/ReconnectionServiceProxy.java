/*
 * Proxy for the IReconnectionService descriptor. The start and stop calls send codes 1 and 4
 * through OooOo0O, with nothing written to the parcel from OooOOOo, and read nothing back. onBind
 * (code 3) and onStartCommand (code 2) go through OooOo0 and read their result from the returned
 * parcel before recycling it.
 */
package app.cast.framework;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.OooO00o_2;
import com.google.android.gms.internal.cast.o0000O0_2;

public final class ReconnectionServiceProxy extends OooO00o_2 implements ReconnectionService {
    ReconnectionServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IReconnectionService");
    }

    @Override
    public final void startReconnection() throws RemoteException {
        OooOo0O(1, OooOOOo());
    }

    @Override
    public final void stopReconnection() throws RemoteException {
        OooOo0O(4, OooOOOo());
    }

    @Override
    public final IBinder onBind(Intent intent) throws RemoteException {
        Parcel obtainParcel = OooOOOo();
        o0000O0_2.OooO0OO(obtainParcel, intent);
        Parcel transactWithReply = OooOo0(3, obtainParcel);
        IBinder readStrongBinder = transactWithReply.readStrongBinder();
        transactWithReply.recycle();
        return readStrongBinder;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) throws RemoteException {
        Parcel obtainParcel = OooOOOo();
        o0000O0_2.OooO0OO(obtainParcel, intent);
        // Intent, flags, then startId: the receiver must read them in this order, and the single
        // int read from the reply is returned as it is.
        obtainParcel.writeInt(flags);
        obtainParcel.writeInt(startId);
        Parcel transactWithReply = OooOo0(2, obtainParcel);
        int readInt = transactWithReply.readInt();
        transactWithReply.recycle();
        return readInt;
    }
}

/*
 * Client-side proxy for the flag provider binder. Each method writes its arguments into a request
 * parcel in a fixed order and sends it with its own transaction code: init 1, boolean 2, int 3,
 * long 4, string 5. Each getter reads one typed value from the reply before recycling it.
 */
package flags;

import android.os.IBinder;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zza;

public final class FlagProviderProxy extends zza implements FlagProvider
{
    FlagProviderProxy(IBinder binder)
    {
        // The descriptor passed here is the interface token written into each request parcel.
        super(binder, "com.google.android.gms.flags.IFlagProvider");
    }

    // zza() starts a request parcel with the interface token; zzB sends it and returns the reply.
    public void init(IObjectWrapper wrapper) throws RemoteException
    {
        Parcel data = zza();
        // A null wrapper is sent as a null binder rather than rejected.
        data.writeStrongBinder(wrapper == null ? null : wrapper.asBinder());
        zzC(1, data);
    }

    public boolean getBooleanFlagValue(String name, boolean defaultValue, int source) throws RemoteException
    {
        Parcel data = zza();
        data.writeString(name);
        // Booleans travel as ints: true is written as 1, and on reply any nonzero int reads as
        // true.
        data.writeInt(defaultValue ? 1 : 0);
        data.writeInt(source);
        Parcel reply = zzB(2, data);
        boolean value = reply.readInt() != 0;
        reply.recycle();
        return value;
    }

    public int getIntFlagValue(String name, int defaultValue, int source) throws RemoteException
    {
        Parcel data = zza();
        data.writeString(name);
        data.writeInt(defaultValue);
        data.writeInt(source);
        Parcel reply = zzB(3, data);
        // The value must be read before the reply is recycled, since recycling returns the parcel
        // to the pool.
        int value = reply.readInt();
        reply.recycle();
        return value;
    }

    public long getLongFlagValue(String name, long defaultValue, int source) throws RemoteException
    {
        Parcel data = zza();
        data.writeString(name);
        data.writeLong(defaultValue);
        data.writeInt(source);
        Parcel reply = zzB(4, data);
        long value = reply.readLong();
        reply.recycle();
        return value;
    }

    public String getStringFlagValue(String name, String defaultValue, int source) throws RemoteException
    {
        Parcel data = zza();
        data.writeString(name);
        data.writeString(defaultValue);
        data.writeInt(source);
        Parcel reply = zzB(5, data);
        String value = reply.readString();
        reply.recycle();
        return value;
    }
}

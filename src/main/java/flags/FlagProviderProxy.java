package flags;

import android.os.IBinder;

import ipc.RemoteProxy;

public final class FlagProviderProxy extends RemoteProxy implements FlagProvider
{
    FlagProviderProxy(IBinder binder)
    {
        // The descriptor string must match the remote service's interface token, or transactions
        // will be rejected.
        super(binder, "com.google.android.gms.flags.IFlagProvider");
    }
}

// Stand-in for Play services' client telemetry service binder proxy (served only under a package-private name): the members the in-tree code calls, plain bodies.
package telemetry.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

public class ClientTelemetryService implements IInterface {
    private final IBinder remote;

    public ClientTelemetryService(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public void sendTelemetryData(TelemetryData telemetryData) throws RemoteException {
    }
}

/*
 * Receives the controller's binder callbacks for one CastClientImpl and routes them either to the
 * client's result holders directly or, for status and text-message updates, to a handler on the
 * client's looper. It holds the client in an AtomicReference. Once detach or onDisconnected clears
 * it, every later callback finds null and does nothing.
 */
package cast.client;

import android.os.Handler;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.zza;
import com.google.android.gms.cast.internal.zzab;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.cast.o00O0OO_2;

import java.util.concurrent.atomic.AtomicReference;

final class ClientListener extends CastDeviceControllerListenerStub {

    /**
     * Cleared by getAndSet in detach, so the client is detached at most once even when disconnect
     * and onDisconnected race.
     */
    private final AtomicReference clientRef;
    private final Handler handler;

    public ClientListener(CastClientImpl client) {
        this.clientRef = new AtomicReference(client);
        // Posting to a handler built on the client's looper makes status and message handling run
        // on that looper rather than on the caller's thread.
        this.handler = new o00O0OO_2(client.getLooper());
    }

    /**
     * Only the first caller gets the client back and resets its state; every later call returns
     * null.
     */
    public final CastClientImpl detach() {
        CastClientImpl client = (CastClientImpl) this.clientRef.getAndSet(null);
        if (client == null) {
            return null;
        }
        CastClientImpl.resetState(client);
        return client;
    }

    @Override
    public final void onMediaStatusChanged(zza statusResult) {
        CastClientImpl client = (CastClientImpl) this.clientRef.get();
        if (client == null) {
            return;
        }
        CastClientImpl.getLogger().logDebug("onApplicationStatusChanged");
        this.handler.post(new ApplicationStatusRunnable(this, client, statusResult));
    }

    @Override
    public final void onDisconnected(int statusCode) {
        BaseGmsClient client = this.detach();
        if (client == null) {
            return;
        }
        CastClientImpl.getLogger().logDebug("ICastDeviceControllerListener.onDisconnected: %d", statusCode);
        if (statusCode != 0) {
            client.triggerConnectionSuspended(2);
        }
    }

    @Override
    public final void onApplicationLaunched(zzab deviceStatusResult) {
        CastClientImpl client = (CastClientImpl) this.clientRef.get();
        if (client == null) {
            return;
        }
        CastClientImpl.getLogger().logDebug("onDeviceStatusChanged");
        this.handler.post(new ChannelRunnable(this, client, deviceStatusResult));
    }

    @Override
    public final void onError(int statusCode) {
        CastClientImpl client = (CastClientImpl) this.clientRef.get();
        if (client == null) {
            return;
        }
        client.completePendingLaunch(statusCode);
    }

    @Override
    public final void onVolumeSet(String str, double d, boolean wasCancelled) {
        CastClientImpl.getLogger().logDebug("Deprecated callback: \"onStatusreceived\"");
    }

    @Override
    public final void onApplicationConnected(ApplicationMetadata metadata, String status, String sessionId, boolean wasLaunched) {
        CastClientImpl client = (CastClientImpl) this.clientRef.get();
        if (client == null) {
            return;
        }
        CastClientImpl.setApplicationMetadata(client, metadata);
        CastClientImpl.setLastApplicationId(client, metadata.OooOOOO());
        CastClientImpl.setLastSessionId(client, sessionId);
        CastClientImpl.setApplicationStatus(client, status);
        synchronized (CastClientImpl.getLaunchLock()) {
            if (CastClientImpl.getPendingLaunchResult(client) != null) {
                CastClientImpl.getPendingLaunchResult(client).setResult(new CastStatusResult(new Status(0), metadata, status, sessionId, wasLaunched));
                CastClientImpl.clearPendingLaunch(client, null);
            }
            return;
        }
    }

    @Override
    public final void onAppMessageSent(String str, long requestId, int statusCode) {
        CastClientImpl client = (CastClientImpl) this.clientRef.get();
        if (client == null) {
            return;
        }
        CastClientImpl.completeRequest(client, requestId, statusCode);
    }

    @Override
    public final void onMessageSent(String str, long requestId) {
        CastClientImpl client = (CastClientImpl) this.clientRef.get();
        if (client == null) {
            return;
        }
        CastClientImpl.completeRequest(client, requestId, 0);
    }

    @Override
    public final void onStatusChanged(int statusCode) {
        CastClientImpl client = (CastClientImpl) this.clientRef.get();
        if (client == null) {
            return;
        }
        CastClientImpl.setLastApplicationId(client, null);
        CastClientImpl.setLastSessionId(client, null);
        CastClientImpl.completePendingStopStatus(client, statusCode);
        if (CastClientImpl.getCastListener(client) != null) {
            this.handler.post(new IndexedCallbackTask(this, client, statusCode));
        }
    }

    @Override
    public final void onVolumeChanged(int statusCode) {
        CastClientImpl client = (CastClientImpl) this.clientRef.get();
        if (client == null) {
            return;
        }
        CastClientImpl.completePendingStopStatus(client, statusCode);
    }

    @Override
    public final void onApplicationStopped(int statusCode) {
        CastClientImpl client = (CastClientImpl) this.clientRef.get();
        if (client == null) {
            return;
        }
        CastClientImpl.completePendingStopStatus(client, statusCode);
    }

    @Override
    public final void onTextMessage(String str, String message) {
        CastClientImpl client = (CastClientImpl) this.clientRef.get();
        if (client == null) {
            return;
        }
        CastClientImpl.getLogger().logDebug("Receive (type=text, ns=%s) %s", str, message);
        this.handler.post(new NamespaceMessageTask(this, client, str, message));
    }

    @Override
    public final void onBinaryMessage(String str, byte[] data) {
        CastClientImpl client = (CastClientImpl) this.clientRef.get();
        if (client == null) {
            return;
        }
        CastClientImpl.getLogger().logDebug("IGNORING: Receive (type=binary, ns=%s) <%d bytes>", str, data.length);
    }

    @Override
    public final void onRequestFailed(int statusCode) {
    }

    @Override
    public final void onSessionEnded(int statusCode) {
    }
}
